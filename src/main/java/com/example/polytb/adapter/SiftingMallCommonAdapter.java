/*
 * Shows a single-column list of names drawn from one of two lists: the JadeiteFirstInfo list when
 * it has entries, otherwise the LearningClassSiftingInfo list. Count, item and row text all apply
 * the same test, so they always refer to the same list.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.example.polytb.R;
import com.example.polytb.model.JadeiteFirstInfo;
import com.example.polytb.model.LearningClassSiftingInfo;

import java.util.List;

public class SiftingMallCommonAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<JadeiteFirstInfo> mList;
	private List<LearningClassSiftingInfo> mInfos;
	
	public SiftingMallCommonAdapter(Context context, List<JadeiteFirstInfo> list, List<LearningClassSiftingInfo> infos){
		this.mContext = context;
		this.mList = list;
		this.mInfos = infos;
	}

	@Override
	public int getCount() {
		// When mList is empty, mInfos must be non-null, since its size is read directly.
		return ListUtils.getSize(mList) > 0 ? mList.size() : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return ListUtils.getSize(mList) > 0 ? mList.get(position) : mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_sifting_mall_common_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.sifting_mall_common_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// JadeiteFirstInfo rows show getPtname, and the fallback rows show getJname.
		if (ListUtils.getSize(mList) > 0) {
			holder.name.setText(mList.get(position).getPtname());
		} else {
			holder.name.setText(mInfos.get(position).getJname());
		}

		return convertView;
	}
	
	class ViewHolder{
		public TextView name;
	}

}
