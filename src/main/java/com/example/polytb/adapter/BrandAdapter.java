/*
 * Feeds a list view one row per BrandInfo, showing its name and loading its logo through the
 * shared ImageLoader; rows are recycled through a holder kept in the view tag.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.model.BrandInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商家列表：商家 logo 和名称
 */
public class BrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<BrandInfo> mList;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public BrandAdapter(Context context, List<BrandInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown; getItem and getView still need a
		// non-null list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holde;
		// Only a new row inflates the layout and looks up its two child views; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_brand_list, null);
			holde = new Viewholder();
			holde.img = (ImageView) convertView.findViewById(R.id.brand_list_img);
			holde.name = (TextView) convertView.findViewById(R.id.brand_list_name);
			convertView.setTag(holde);
		} else {
			holde = (Viewholder) convertView.getTag();
		}
		BrandInfo info = mList.get(position);
		holde.name.setText(info.getBname());
		// ImageLoader loads the logo value as given, off the main thread, and binds it to the
		// reused image view.
		imageLoader.displayImage(info.getBlogo(), holde.img);
		return convertView;
	}

	class Viewholder {
		ImageView img;
		TextView name;
	}
}
