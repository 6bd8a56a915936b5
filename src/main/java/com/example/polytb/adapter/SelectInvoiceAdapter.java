/*
 * Lists invoice titles and puts a check image on each one whose isdefault value is the string "1";
 * rows are recycled through a holder kept in the view tag.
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
import com.example.polytb.model.InvoiceInfo;

import java.util.List;

/**
 * @功能:选择发票抬头；默认的抬头打勾
 */
public class SelectInvoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InvoiceInfo> list;

	public SelectInvoiceAdapter(Context context, List<InvoiceInfo> alist) {
		inflater = LayoutInflater.from(context);
		// 保留调用者的列表，界面删除条目后刷新即可
		list = alist;
	}

	@Override
	public int getCount() {
		// The list must not be null; because the caller's own list is kept, its changes show after
		// notifyDataSetChanged.
		return list.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_selectinvoice_list, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.selectinvoice_list_text);
			holder.img = (ImageView) convertView.findViewById(R.id.selectinvoice_list_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InvoiceInfo item = list.get(position);
		holder.title.setText(item.getTitle());
		// Comparing from the literal means a null isdefault does not throw; any value other than
		// "1" counts as not default.
		if ("1".equals(item.getIsdefault())) {
			holder.img.setImageResource(R.drawable.cb_checked);
		} else {
			// The image has to be cleared here, because a recycled row may still show the check of
			// the item it held before.
			holder.img.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView img;
	}
}
