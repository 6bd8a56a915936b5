/*
 * Shows each string in the list as an image URL in its own row, loaded through the shared image
 * loader, with the same fixed name on every row. The list is the data itself: getItem returns the
 * string and getItemId returns the position.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchBrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public SearchBrandAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_brand_list, null);
			holde = new Viewholder();
			holde.img = (ImageView) convertView.findViewById(R.id.brand_list_img);
			holde.name = (TextView) convertView.findViewById(R.id.brand_list_name);
			convertView.setTag(holde);
		} 
		else {
			holde = (Viewholder) convertView.getTag();
		}
		
		// Every row gets this same name, and only the image changes with position.
		holde.name.setText("示例商城");
		imageLoader.displayImage(mList.get(position), holde.img);
		return convertView;
	}

	class Viewholder {
		ImageView img;
		TextView name;
	}
}
