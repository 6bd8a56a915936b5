/*
 * Shows the first-level categories of the mall filter: each row gets the category name and, only
 * when type is "mall", a picture read from assets whose file name is built from the row position.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.AssetUtils;

import com.example.polytb.R;
import com.example.polytb.model.JadeiteFirstInfo;

import java.util.List;

/**
 * 商城筛选的第一级分类：名称和 assets 里按位置编号的图片
 */
public class SiftingMallJadeiteFirstAdapter extends BaseAdapter {

	Context mContext;
	List<JadeiteFirstInfo> mList;
	private static final String MALL_IMG_NAME = "sifting_class_img";// 商城图片
	/**
	 * Only the value "mall" turns on the asset pictures; any other value, null included, leaves
	 * the image view as it is.
	 */
	String type;

	public SiftingMallJadeiteFirstAdapter(Context context, List<JadeiteFirstInfo> list, String type) {
		this.mContext = context;
		this.mList = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size decides how many numbered asset pictures are
		// requested.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_sifting_jadeite_first_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.sifting_jf_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.sifting_jf_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getPtname());
		// 图片编号从 1 开始：第 0 个为 sifting_class_img1.png
		if ("mall".equals(type)) {
			holder.img.setImageBitmap(AssetUtils.getPhoto(MALL_IMG_NAME + (position + 1) + ".png"));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
