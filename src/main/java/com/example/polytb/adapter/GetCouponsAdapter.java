/*
 * Lists the coupons available to a user and claims one when its button is tapped. A tap records
 * the row's position and posts a signed request through HttpAsyncTask. The request uses request
 * code 102, with this adapter as the callback. When the reply arrives, the claimed coupon is
 * removed from the list if the server returns Code "1". The server's message is shown as a toast
 * either way. The tapped position is kept in a field that the click handler and the response
 * handler share.
 */
package com.example.polytb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;
import cn.trinea.android.common.util.ToastUtils;

import com.example.polytb.R;
import com.example.polytb.model.GetCouponsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

public class GetCouponsAdapter extends BaseAdapter implements HttpAsyncTask.HttpCallBack {

	private Context mContext;
	List<GetCouponsInfo> mList = null;
	/**
	 * The user id is sent with every claim request and is part of the signed string.
	 */
	private String userID;
	/**
	 * Holds only the most recently tapped position; the response handler removes the entry at this
	 * index.
	 */
	private int mposition;

	public GetCouponsAdapter(Context mContext, List<GetCouponsInfo> mList,
			String ID) {
		this.mList = mList;
		this.mContext = mContext;
		this.userID = ID;
	}

	/**
	 * Creating the adapter this way leaves the list, context and user id null, so getCount throws
	 * until these are set.
	 */
	public GetCouponsAdapter() {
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

	class ViewHolder {
		ImageView img;
		TextView money;
		TextView time;
		TextView explain;
		Button getBtn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder hole ;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.activity_get_coupons_list, null);
			hole = new ViewHolder();
			hole.img = (ImageView) convertView
					.findViewById(R.id.get_coupons_list_img);
			hole.money = (TextView) convertView
					.findViewById(R.id.get_coupons_list_money);
			hole.time = (TextView) convertView
					.findViewById(R.id.get_coupons_list_time);
			hole.explain = (TextView) convertView
					.findViewById(R.id.get_coupons_list_explain);
			hole.getBtn = (Button) convertView
					.findViewById(R.id.get_coupons_list_getbtn);
			convertView.setTag(hole);
		} else {
			hole = (ViewHolder) convertView.getTag();
		}

		hole.money.setText(mList.get(position).getDenomination() + "元");
		// Shows the first ten characters of the start and end times; a value shaped like
		// "YYYY-MM-DD hh:mm:ss" keeps "YYYY-MM-DD". Either string being shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		hole.time.setText(mList.get(position).getSttime().substring(0, 10)
				+ "—" + mList.get(position).getEdtime().substring(0, 10));
		hole.explain.setText(mList.get(position).getRemark());
		// The face value is parsed as a float and truncated, so "50.00" becomes 50 and selects the
		// 50 picture. A value matching none of the seven amounts, such as 75, leaves the image as
		// it was, which may be a previous row's picture on a recycled view. Text that is not a
		// number throws NumberFormatException.
		if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 50) {
			hole.img.setImageResource(R.drawable.coupons_img_50);
		}else if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 100) {
			hole.img.setImageResource(R.drawable.coupons_img_100);
		}else if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 200) {
			hole.img.setImageResource(R.drawable.coupons_img_200);
		}else if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 500) {
			hole.img.setImageResource(R.drawable.coupons_img_500);
		}else if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 1000) {
			hole.img.setImageResource(R.drawable.coupons_img_1000);
		}else if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 5000) {
			hole.img.setImageResource(R.drawable.coupons_img_5000);
		}else if (Float.valueOf(mList.get(position).getDenomination()).intValue() == 10000) {
			hole.img.setImageResource(R.drawable.coupons_img_10000);
		}
		
		
		
		
		hole.getBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled at once so that repeated taps do not send more claim
				// requests while this one is running.
				hole.getBtn.setClickable(false);
				mposition = position;
				disposeGetCoupons(mList.get(position).getDenomination());
			}
		});

		return convertView;
	}

	protected void disposeGetCoupons(String denomination) {
		// The timestamp is in whole seconds since the epoch, and the same string is sent and
		// signed.
		String time = System.currentTimeMillis() / 1000 + "";
		String key = "SIGN_KEY_PLACEHOLDER";
		// The signed string holds the same four values as the body parameters, in the same order,
		// so any parameter change must be made in both places.
		String sign = "act=" + "23004" + "&userid=" + userID + "&denomination="
				+ denomination + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "23004");
		params.addBodyParameter("userid", userID);
		params.addBodyParameter("denomination", denomination);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(sign, key));
		// Request code 102 is the value the success and failure callbacks switch on to recognise
		// this claim.
		HttpAsyncTask.post(mContext, 102, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	@Override
	public void onStartCallBack(int reqCode) {

	}

	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		switch (reqCode) {
		case 102:
			String str = result.result.toString();
			System.out.println(str);
			// Only the claim reply is handled; other request codes fall through and are ignored.
			disposeResult(str);
			break;

		default:
			break;
		}

	}

	private void disposeResult(String str) {
		String code = SmallFunction.getHttpBackString(str, "Code");
		String Msg = SmallFunction.getHttpBackString(str, "Msg");
		// Code "1" means the claim succeeded. For example, a tap on row 2 set mposition to 2, so
		// index 2 is removed and the rows after it move up one place.
		if (code.equals("1")) {
			mList.remove(mposition);
		}
		// The list is refreshed whatever the result, so every row is bound again.
		notifyDataSetChanged();
		ToastUtils.show(mContext,Msg);
	}

	@Override
	public void onFailureCallBack(int reqCode, HttpException error, String msg) {
		switch (reqCode) {
		case 102:
			ToastUtils.show(mContext, "网络异常");
			// On failure a network-error toast is shown and the list is redrawn; the coupon stays
			// in the list.
			notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadingCallBack(int reqCode, long total, long current,
			boolean isUploading) {

	}

	@Override
	public void onCancelledCallBack(int reqCode) {
	}

	@Override
	public void onReadCacheCallBack(int reqCode, String cacheContent) {

	}
}
