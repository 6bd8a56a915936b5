/*
 * Shows one teacher's products in a sticky-header grid. The header comes from the
 * FamousTeacherInfo, and there is one cell per FamousTeacherNextInfo. The inherited ArrayAdapter
 * is built on the Integer list, which supplies the positions. getView looks up each position in
 * the product list, so the two lists must line up. Tapping a product image opens the product
 * detail screen with that product's id. The header button opens the teacher's introduction screen,
 * with the same extras used by the teacher list. Every position has the same header id, so all
 * products sit under one header.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.activity.FamousTeacherIntroduceActivity;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.headergridview.StickyGridHeadersSimpleAdapter;
import com.example.polytb.model.FamousTeacherInfo;
import com.example.polytb.model.FamousTeacherNextInfo;
import com.haarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamousTeacherNextAdapter extends ArrayAdapter<Integer> implements
		StickyGridHeadersSimpleAdapter {

	private Context context;
	private FamousTeacherInfo mInfo;
	private List<FamousTeacherNextInfo> mList;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The argument order is product list, teacher, then Integer list; only the Integer list goes
	 * to the superclass.
	 */
	public FamousTeacherNextAdapter(Context context,
			List<FamousTeacherNextInfo> mlist, FamousTeacherInfo info,
			List<Integer> mlists) {
		super(mlists);
		this.context = context;
		this.mInfo = info;
		this.mList = mlist;
	}

	class ViewHolder {
		TextView name;
		TextView price;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// The cell is inflated with no parent, like the brand grid's cells, and shares that
			// layout and its view ids.
			convertView = View.inflate(context,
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
			holder = (ViewHolder) convertView.getTag();
		}

		final FamousTeacherNextInfo info = this.mList.get(position);
		// The picture URL is the fixed server address plus the product's relative image path.
		imageLoader.displayImage("http://203.0.113.10:8009"
				+ info.getStpimgurl(), holder.imageView);
		holder.name.setText(info.getStpname());
		// The yuan sign is put in front of the price string exactly as the model returns it; no
		// number formatting is done.
		holder.price.setText("¥" + info.getStpprice());
		// Only the image responds to taps; the listener is reset on each bind so that a recycled
		// cell opens the product it now shows.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ProductDetailsActivity.class);
				// The product is passed under the key "spid"; the detail screen gets nothing else.
				intent.putExtra("spid", info.getStpid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	// All items share a single header
	@Override
	public long getHeaderId(int position) {
		// A single fixed id, so every product is grouped under the one teacher header.
		return 1;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHold headerViewHold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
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

		// The header content always comes from mInfo, whatever the position, because there is only
		// one group.
		headerViewHold.nameHeader.setText(mInfo.getTname());
		headerViewHold.introduceHeader.setText(mInfo.gettIntroduction());
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10:8009" + mInfo.getThead(),
				headerViewHold.imgHeader);

		// The listener is set again on every header bind; it reads mInfo when tapped, so it always
		// opens the teacher this adapter was built with.
		headerViewHold.btnHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FamousTeacherIntroduceActivity.class);
				// The image extra is the relative path, without the server address used for the
				// header picture.
				intent.putExtra("img", mInfo.getThead());
				intent.putExtra("name", mInfo.getTname());
				intent.putExtra("introduction", mInfo.gettIntroduction());
				intent.putExtra("info", mInfo.getTdetailedinfo());
				context.startActivity(intent);
			}

		});
		return convertView;
	}

	class HeaderViewHold {
		ImageView imgHeader;
		TextView nameHeader;
		TextView introduceHeader;
		ImageView btnHeader;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the grid that not every item is enabled, so it checks isEnabled for each position.
		return false;
	}
}
