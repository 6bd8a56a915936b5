/*
 * Shows a fixed set of three remote images in a grid, one ImageView per cell, loaded by the shared
 * ImageLoader.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.DensityUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class JadeGridViewAdapter extends BaseAdapter {
	private Context context;
	private static final String[] URLS = { "http://img4.imgtn.bdimg.com/it/u=722981102,2294197364&fm=23&gp=0.jpg",
		"http://img5.imgtn.bdimg.com/it/u=3373511822,544354515&fm=23&gp=0.jpg",
		"http://img4.imgtn.bdimg.com/it/u=3353189825,3409490109&fm=23&gp=0.jpg" };
	ImageLoader imageLoader = ImageLoader.getInstance();

	public JadeGridViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return URLS.length;
	}

	@Override
	public Object getItem(int position) {
		return URLS[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each URL's hash, so an id stays tied to its image rather than to its
		// position.
		return URLS[position].hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageView(parent.getContext());
			// New cells get padding in pixels and a minimum height of density times 80, which is
			// 80 dp. Recycled cells keep these settings and only receive a new image.
			convertView.setPadding(10, 10, 10, 0);
			convertView.setMinimumHeight((int) (DensityUtil
					.getDensity(context) * 80));
		}
		imageLoader.displayImage(URLS[position],
				(ImageView) convertView);
		return convertView;
	}
}
