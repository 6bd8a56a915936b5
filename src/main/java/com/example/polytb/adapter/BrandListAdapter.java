/*
 * Shows a sticky-header grid of brand items: one cell per BrandListInfo from the list, under one
 * header filled from the BrandListDetails. getCount, getItem and getView all read the list passed
 * to the constructor, and getHeaderView reads the details object. Both kinds of view load their
 * pictures through the one shared ImageLoader instance. getHeaderId gives every position the same
 * id, so the grid puts all cells under a single header. Cell and header views are recycled by
 * keeping a holder of their child views in the view's tag.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.headergridview.StickyGridHeadersSimpleAdapter;
import com.example.polytb.model.BrandListDetails;
import com.example.polytb.model.BrandListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandListAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	private Context mContext;
	private BrandListDetails mDetails;
	private List<BrandListInfo> infos;
	/**
	 * The cell and header images both go through this one ImageLoader instance; displayImage fills
	 * the given ImageView when loading finishes.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The list reference is stored as given, not copied, so changes the caller makes show up on
	 * the next rebind; a null list makes getCount throw.
	 */
	public BrandListAdapter(Context context, BrandListDetails Details,
			List<BrandListInfo> list) {
		mContext = context;
		mDetails = Details;
		infos = list;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reports that not every item is enabled, so the list view asks isEnabled for each
		// position instead of treating all cells as clickable.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated with no parent, so any layout parameters on the item layout's
		// root are dropped; its child views are looked up once and cached in a holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_famousteacher_next_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.famousteacher_next_list_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.famousteacher_next_list_price);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.famousteacher_next_list_img);
			convertView.setTag(holder);
		} else {
			// A recycled cell already carries its holder in the tag, so no findViewById calls are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		// The position must lie between 0 and size minus one of the list; each bind overwrites all
		// three views, so nothing from an earlier row remains.
		final BrandListInfo info = infos.get(position);

		holder.name.setText(info.getPname());
		holder.price.setText(info.getPrice());
		imageLoader.displayImage(info.getPimg(), holder.imageView);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView price;
		ImageView imageView;
	}

	// All items share a single header
	@Override
	public long getHeaderId(int position) {
		// The constant id puts every position in the same group, so only one header is ever shown.
		return 1;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHold headerViewHold;
		if (convertView == null) {
			// The header is inflated against the grid so it picks up the grid's layout parameters,
			// but it is not attached, because the grid adds it itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_famousteacher_nextheader_layout, parent,
					false);
			headerViewHold = new HeaderViewHold();
			headerViewHold.imgHeader = (ImageView) convertView
					.findViewById(R.id.famousteacher_nextheader_img);
			headerViewHold.nameHeader = (TextView) convertView
					.findViewById(R.id.famousteacher_nextheader_name);
			headerViewHold.introduceHeader = (TextView) convertView
					.findViewById(R.id.famousteacher_nextheader_introduce);
			headerViewHold.btnHeader = (ImageView) convertView
					.findViewById(R.id.famousteacher_nextheader_btn);
			convertView.setTag(headerViewHold);
		} else {
			headerViewHold = (HeaderViewHold) convertView.getTag();
		}
		headerViewHold.btnHeader
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}

				});

		headerViewHold.nameHeader.setText(mDetails.getBname());
		headerViewHold.introduceHeader.setText(mDetails.getBintro());
		imageLoader.displayImage(mDetails.getBlogo(), headerViewHold.imgHeader);
		return convertView;
	}

	class HeaderViewHold {
		ImageView imgHeader;
		TextView nameHeader;
		TextView introduceHeader;
		ImageView btnHeader;
	}
}
