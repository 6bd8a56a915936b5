/*
 * Binds RecommendedInfo entries to rows that show an image, a name and a video badge. The
 * constructor keeps the caller's infos list as its data and passes the separate Integer list to
 * the base adapter. getCount reads infos, so the rows follow infos. setListALL and getAllList both
 * work on that same list, and nothing here calls notifyDataSetChanged after it changes.
 */
package com.example.polytb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.model.RecommendedInfo;
import com.haarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RecommendedAdapter extends ArrayAdapter<Integer> {
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this initial empty list with its argument.
	 */
	private List<RecommendedInfo> infos = new ArrayList<RecommendedInfo>();
	private Context context;
	private Activity activity;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public RecommendedAdapter(Activity activity, Context context,
			List<RecommendedInfo> recommendedinfos, List<Integer> list) {
		super(list);
		this.context = context;
		this.infos = recommendedinfos;
		inflater = LayoutInflater.from(context);
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recommended_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.recommended_list_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.recommended_list_name);
			viewHolder.videoImageView = (ImageView) convertView
					.findViewById(R.id.recommended_video_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(infos.get(position).getPname());
		// The image URL is the fixed host with the item's showimg path appended.
		imageLoader.displayImage(
				"http://img.mall.example"
						+ (infos.get(position).getShowimg()),
				viewHolder.imageView);
		// Null, empty or any value other than "1" hides the badge. Every path sets the visibility,
		// so a reused row cannot keep the previous row's badge.
		if(!TextUtils.isEmpty(infos.get(position).getIsVedioPath())){
		if (infos.get(position).getIsVedioPath().equals("1")) {
			viewHolder.videoImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.videoImageView.setVisibility(View.GONE);
		}}else{
			viewHolder.videoImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Appends to the shared infos list without redrawing, so the caller must notify the adapter.
	 */
	public void setListALL(List<RecommendedInfo> list2) {
		infos.addAll(list2);

	}

	class ViewHolder {
		private ImageView imageView;
		private TextView name;
		private ImageView videoImageView;
	}

	/**
	 * Returns the adapter's own list, not a copy, so edits to it change the rows.
	 */
	public List<RecommendedInfo> getAllList() {
		return infos;

	}
}
