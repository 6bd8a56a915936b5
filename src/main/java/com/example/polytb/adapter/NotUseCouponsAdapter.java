package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.R;
import com.example.polytb.model.CouponsInfo;

import java.util.List;

/**
 * @功能描述: 未使用的优惠券界面的操作
 */
public class NotUseCouponsAdapter extends BaseAdapter {

	private Context mContext;
	public List<CouponsInfo> mList;

	public NotUseCouponsAdapter(Context context, List<CouponsInfo> list) {
		this.mContext = context;

		this.mList = list;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.fragment_notusecoupons_list, null);
			viewHolder = new ViewHolder();

			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.notusecoupons_list_img);
			viewHolder.denomination = (TextView) convertView
					.findViewById(R.id.notusecoupons_list_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.notusecoupons_list_time);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		CouponsInfo item = mList.get(position);

		// Denomination is shown in yuan, for example "50" becomes "50元".
		viewHolder.denomination.setText(item.getVdenomination() + "元");

		// Both times must be non-null and longer than 10 characters, and only their first 10
		// characters are shown. If either check fails, the time text is cleared, so a reused row
		// does not keep the earlier coupon's range.
		viewHolder.time.setText("");
		if (item.getVsttime() != null && item.getVedtime() != null) {
			if (item.getVsttime().length() > 10
					&& item.getVedtime().length() > 10) {
				viewHolder.time.setText(item.getVsttime().substring(0, 10)
						+ "—" + item.getVedtime().substring(0, 10));
			}
		}
		// The denomination is parsed as a float and truncated, so "50.0" and "50.9" both pick the
		// 50 image. Any value not in this list leaves the image empty. Non-numeric text throws
		// NumberFormatException, and null throws NullPointerException.
		viewHolder.img.setImageDrawable(null);
		if (Float.valueOf(item.getVdenomination()).intValue() == 50) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_50);
		} else if (Float.valueOf(item.getVdenomination()).intValue() == 100) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_100);
		} else if (Float.valueOf(item.getVdenomination()).intValue() == 200) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_200);
		} else if (Float.valueOf(item.getVdenomination()).intValue() == 500) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_500);
		} else if (Float.valueOf(item.getVdenomination()).intValue() == 1000) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_1000);
		} else if (Float.valueOf(item.getVdenomination()).intValue() == 5000) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_5000);
		} else if (Float.valueOf(item.getVdenomination()).intValue() == 10000) {
			viewHolder.img.setImageResource(R.drawable.coupons_img_10000);
		}

		return convertView;

	}

	class ViewHolder {

		public ImageView img;
		public TextView denomination;// 面额
		public TextView time;// 时间

	}

	/**
	 * Appends without refreshing the view.
	 */
	public void setListALL(List<CouponsInfo> list2) {
		mList.addAll(list2);

	}

	/**
	 * Clears the list and refreshes the view.
	 */
	public void cancel() {
		mList.clear();
		notifyDataSetChanged();
	}
}
