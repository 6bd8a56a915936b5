/*
 * List adapter that shows each Integer in list as text in a single row layout, and reuses rows
 * through a ViewHolder kept in the view tag.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.polytb.R;

import java.util.List;

/**
 * 论坛翡翠列表；list 由界面在刷新和加载更多时直接替换或追加
 */
public class BBSjadeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public so the screen can replace or extend it; BaseAdapter redraws the list only after
	 * notifyDataSetChanged is called.
	 */
	public List<Integer> list;

	public BBSjadeAdapter(Context context, List<Integer> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested through getView or getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and looked up; recycled rows reuse the holder saved in their
		// tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_jade_list, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.jade_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf is needed because setText with an int would treat it as a resource id.
		holder.title.setText(String.valueOf(list.get(position)));
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
