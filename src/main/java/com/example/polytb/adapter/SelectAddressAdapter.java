/*
 * Lists AddressInfo entries as selectable rows with the receiver, phone, full address and a mark
 * for the default address. The list passed in becomes the data directly, so changes the caller
 * makes to it show once the adapter is notified.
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
import com.example.polytb.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:选择地址
 */
public class SelectAddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this list with its argument.
	 */
	private List<AddressInfo> list = new ArrayList<AddressInfo>();

	public SelectAddressAdapter(Context context, List<AddressInfo> alist) {
		inflater = LayoutInflater.from(context);
		list = alist;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_selectaddress_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.selectaddress_lis_name);
			holder.phone = (TextView) convertView
					.findViewById(R.id.selectaddress_lis_phone);
			holder.address = (TextView) convertView
					.findViewById(R.id.selectaddress_lis_address);
			holder.img = (ImageView) convertView
					.findViewById(R.id.selectaddress_list_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AddressInfo item = list.get(position);
		holder.name.setText(item.getReceiver());
		holder.phone.setText(item.getPhoneNum());
		// Province, city and detail are joined with no separator, so "A" + "B" + "12 Road" gives
		// "AB12 Road".
		holder.address.setText(item.getProvince() + item.getCity()
				+ item.getDetailAddress());
		// Only an isDefault of "1" shows the checked image. Any other value sets resource id -1 in
		// its place, and a null value throws.
		if (item.getIsDefault().equals("1")) {
			holder.img.setImageResource(R.drawable.cb_checked);
		} else {
			holder.img.setImageResource(-1);
		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView phone;
		TextView address;
		ImageView img;

	}
}
