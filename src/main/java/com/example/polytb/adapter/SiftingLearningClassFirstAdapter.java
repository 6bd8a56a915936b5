/*
 * Lists learning-class sifting entries by name, each with a picture loaded from the app's assets.
 * The picture file is picked by the adapter's type and the row position, and the type is fixed at
 * construction for every row.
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
import com.example.polytb.model.LearningClassSiftingInfo;

import java.util.List;

public class SiftingLearningClassFirstAdapter extends BaseAdapter {
	
	Context mContext;
	List<LearningClassSiftingInfo> mList;
	/**
	 * Asset name prefixes for types "1" to "4"; getView appends the 1-based position and ".png".
	 */
	private static final String MALL_IMG_NAME_ONE = "sifting_class_img";// 商城图片
	private static final String MALL_IMG_NAME_TWO = "sifting_class_img_diamond";// 商城图片
	private static final String MALL_IMG_NAME_THREE = "sifting_class_img_colorgem";// 商城图片
	private static final String MALL_IMG_NAME_FOUR = "south_red_img";// 商城图片
	String type;
	
	public SiftingLearningClassFirstAdapter(Context context, List<LearningClassSiftingInfo> list, String typeid){
		this.mContext = context;
		this.mList = list;
		this.type = typeid;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are inflated once and reused, and the holder kept in the tag saves repeating the
		// view lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_sifting_jadeite_first_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.sifting_jf_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.sifting_jf_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getJname());
		// Type "2" at position 0 loads "sifting_class_img_diamond1.png". A type outside "1" to "4"
		// sets no image, so a recycled row keeps the picture it showed before.
		if(type.equals("1"))
			holder.img.setImageBitmap(AssetUtils.getPhoto(MALL_IMG_NAME_ONE+(position+1)+".png"));
		if(type.equals("2"))
			holder.img.setImageBitmap(AssetUtils.getPhoto(MALL_IMG_NAME_TWO+(position+1)+".png"));
		if(type.equals("3"))
			holder.img.setImageBitmap(AssetUtils.getPhoto(MALL_IMG_NAME_THREE+(position+1)+".png"));
		if(type.equals("4"))
			holder.img.setImageBitmap(AssetUtils.getPhoto(MALL_IMG_NAME_FOUR+(position+1)+".png"));
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView name;
	}

}
