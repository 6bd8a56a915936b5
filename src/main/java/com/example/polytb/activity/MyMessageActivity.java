/*
 * Lists four message categories, each row with a red-dot image and a count label. The dots come
 * from the intent extras message1 to message4, where any value other than "0" shows the dot.
 * onCreate posts request 0X113, and its JSON fills BadgeView counts on three of the labels.
 * Tapping a row hides its dot and opens MessageInfoActivity with that row's title and act code.
 * Every request builder signs act, userid and timestamp the same way, and the request code passed
 * to HttpAsyncTask.post decides which branch of onSuccessCallBack2 handles the reply.
 */
package com.example.polytb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.model.MyMessageCountInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

// 我的消息
public class MyMessageActivity extends BaseActivity{
	/**
	 * Count labels. serviceNum, orderNum and refundNum receive BadgeViews once request 0X113
	 * returns.
	 */
	private TextView serviceNum,systemNum,orderNum,refundNum;
	/**
	 * Dots shown from the intent extras and hidden when their row is tapped.
	 */
	private ImageView serviceImg,systemImg,orderImg,refundImg;
	/**
	 * Parsed result of request 0X113. Only its first element is read.
	 */
	List<MyMessageCountInfo> infos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymessage_layout);
		initView();
		initEvent();
		initLoad();
	}
	private void initView() {
		serviceNum = (TextView) findViewById(R.id.mymessage_service_num);
		systemNum  = (TextView) findViewById(R.id.mymessage_system_num);
		orderNum   = (TextView) findViewById(R.id.mymessage_order_num);
		refundNum  = (TextView) findViewById(R.id.mymessage_refund_num);
		
		serviceImg = (ImageView) findViewById(R.id.mymessage_badgeview1);
		systemImg = (ImageView) findViewById(R.id.mymessage_badgeview2);
		orderImg = (ImageView) findViewById(R.id.mymessage_badgeview3);
		refundImg = (ImageView) findViewById(R.id.mymessage_badgeview4);
		
		// 71001
		if(!getIntent().getStringExtra("message1").equals("0")) {
			serviceImg.setVisibility(View.VISIBLE);
		}else {
			serviceImg.setVisibility(View.GONE);
		}
		// 71014
		if(!getIntent().getStringExtra("message2").equals("0")) {
			systemImg.setVisibility(View.VISIBLE);
		}else {
			systemImg.setVisibility(View.GONE);
		}
		// 71015
		if(!getIntent().getStringExtra("message3").equals("0")) {
			orderImg.setVisibility(View.VISIBLE);
		}else {
			orderImg.setVisibility(View.GONE);
		}
		// 71016
		if(!getIntent().getStringExtra("message4").equals("0")) {
			refundImg.setVisibility(View.VISIBLE);
		}else {
			refundImg.setVisibility(View.GONE);
		}
	}
	private void initEvent() {
		findViewById(R.id.mymessage_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.mymessage_service_layout).setOnClickListener(clickListener);
		findViewById(R.id.mymessage_system_layout).setOnClickListener(clickListener);
		findViewById(R.id.mymessage_order_layout).setOnClickListener(clickListener);
		findViewById(R.id.mymessage_refund_layout).setOnClickListener(clickListener);
	}
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mymessage_backbtn:
				finish();
				break;
			case R.id.mymessage_service_layout:
				// The dot is hidden before leaving, so it stays hidden when the user comes back.
				// If the activity is recreated, initView reads the same extras and shows it again.
				serviceImg.setVisibility(View.GONE);
				disposeListener(0);
				break;
			case R.id.mymessage_system_layout:
				systemImg.setVisibility(View.GONE);
				disposeListener(1);
				break;
			case R.id.mymessage_order_layout:
				orderImg.setVisibility(View.GONE);
				disposeListener(2);
				break;
			case R.id.mymessage_refund_layout:
				refundImg.setVisibility(View.GONE);
				disposeListener(3);
				break;
			default:
				break;
			}
		}
	};
	protected void disposeListener(int code) {
		// Maps the row index to the title and act code that MessageInfoActivity receives: 0 is the
		// coupon reminder 71001, 1 is payment 71014, 2 is shipping 71015 and 3 is returns 71016.
		// Any other code starts the activity with neither extra.
		Intent intent = new Intent(context, MessageInfoActivity.class);
		if(code == 0) {
			intent.putExtra("title", "抵扣劵提醒");
			intent.putExtra("act", "71001");
		}else if(code == 1){
			intent.putExtra("title", "支付订单提醒");
			intent.putExtra("act", "71014");
		}else if(code == 2){
			intent.putExtra("title", "发货提醒");
			intent.putExtra("act", "71015");
		}else if(code == 3){
			intent.putExtra("title", "退货提醒");
			intent.putExtra("act", "71016");
		}
		startActivity(intent);
	}
	/**
	 * Ignores its json argument and only sends the 71014 request.
	 */
	protected void disposeServiceListener(String json) {
		payAccomplish();
	} 
	
	// 71001 抵扣劵提醒
	private void couponsShareUse(){
	 	String time = time();
    	String userId = userID();
    	
    	// The signed text is act, userid and timestamp joined as query pairs, and the body repeats
    	// the same three values. The signature is also printed to standard output.
    	StringBuffer sb = new StringBuffer();
	    sb.append("act=" + "71001") 
	     	.append("&userid=" + userId)
	        .append("&timestamp=" + time);
	    RequestParams params = new RequestParams();
	    params.addBodyParameter("act", "71001");
	    params.addBodyParameter("userid", userID());
	    params.addBodyParameter("timestamp",time);
	    params.addBodyParameter("signature", SmallFunction.encryptionVooda(sb.toString(),"vooda"));
	    System.out.println(sb.toString() + "---signature=" + SmallFunction.encryptionVooda(sb.toString(),"vooda"));
	    // Responses to 0X140 are only printed by onSuccessCallBack2.
	    HttpAsyncTask.post(context, 0X140, params, "http://203.0.113.1:8009/Start.aspx", false, null, this);
	}
	 
	// 71014支付订单提醒
	private void payAccomplish() {
		String time = time();
	    String userId = userID();
	    	
	    StringBuffer sb = new StringBuffer();
		sb.append("act=" + "71014")
		    	.append("&userid=" + userId)
		        .append("&timestamp=" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "71014");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp",time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(sb.toString(),"vooda"));
		System.out.println(sb.toString() + "---signature=" + SmallFunction.encryptionVooda(sb.toString(),"vooda"));
		// Responses to 0X141 are only printed.
		HttpAsyncTask.post(context, 0X141, params, "http://203.0.113.1:8009/Start.aspx", false, null, this);
	}
		 
	// 71015发货提醒
	private void shipments() {
		String time = time();
	    String userId = userID();
	    	
	    StringBuffer sb = new StringBuffer();
		sb.append("act=" + "71015")
		    	.append("&userid=" + userId)
		        .append("&timestamp=" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "71015");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp",time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(sb.toString(),"vooda"));
		System.out.println(sb.toString() + "---signature=" + SmallFunction.encryptionVooda(sb.toString(),"vooda"));
		// Responses to 0X142 are only printed.
		HttpAsyncTask.post(context, 0X142, params, "http://203.0.113.1:8009/Start.aspx", false, null, this);
	}
		 
	 // 71016退货提醒
	private void returnGoods() {
		String time = time();
    	String userId = userID();
    	
    	StringBuffer sb = new StringBuffer();
	    sb.append("act=" + "71016")
	     	.append("&userid=" + userId)
	        .append("&timestamp=" + time);
	    RequestParams params = new RequestParams();
	    params.addBodyParameter("act", "71016");
	    params.addBodyParameter("userid", userID());
	    params.addBodyParameter("timestamp",time);
	    params.addBodyParameter("signature", SmallFunction.encryptionVooda(sb.toString(),"vooda"));
	    System.out.println(sb.toString() + "---signature=" + SmallFunction.encryptionVooda(sb.toString(),"vooda"));
	    // Uses 0X141, the same request code as payAccomplish, so both responses go through that
	    // branch.
	    HttpAsyncTask.post(context, 0X141, params, "http://203.0.113.1:8009/Start.aspx", false, null, this);
	}
	 

	// 71004 信息提醒
	private void initLoad() {
		String time = time();
    	String userId = userID();
    	
    	// Uses the same signing scheme as the other requests. time() and userID() come from
    	// BaseActivity.
    	StringBuffer sb = new StringBuffer();
	    sb.append("act=" + "71004")
	     	.append("&userid=" + userId)
	        .append("&timestamp=" + time);
	    RequestParams params = new RequestParams();
	    params.addBodyParameter("act", "71004");
	    params.addBodyParameter("userid", userID());
	    params.addBodyParameter("timestamp",time);
	    params.addBodyParameter("signature", SmallFunction.encryptionVooda(sb.toString(),"vooda"));
	    System.out.println(sb.toString() + "---signature=" + SmallFunction.encryptionVooda(sb.toString(),"vooda"));
	    // 0X113 is the only request whose success is parsed and whose failure shows a toast.
	    HttpAsyncTask.post(context, 0X113, params, "http://203.0.113.1:8009/Start.aspx", false, null, this);
	}
	 
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Only this branch acts on the body. The branches below just print it.
		if(reqCode == 0X113) {
			String json = result.result.toString();
			System.out.println(json);
			disposeResult(json);
		}
		
		if(reqCode == 0X140) {
			String json = result.result.toString();
			System.out.println(json);
		}
		if(reqCode == 0X141) {
			String json = result.result.toString();
			System.out.println(json);
		}
		if(reqCode == 0X142) {
			String json = result.result.toString();
			System.out.println(json);
		}
		if(reqCode == 0X143) {
			String json = result.result.toString();
			System.out.println(json);
		}
	}
	
	private void disposeResult(String json) {
		Type type = new TypeToken<List<MyMessageCountInfo>>() {}.getType();
		// Reads the list under Data, then List, in the response JSON.
		infos = SmallFunction.NewlistKeyMaps(json, "Data", "List", type);
		// An empty list leaves every label without a badge.
		if(ListUtils.getSize(infos) > 0) {
			// Counts arrive as strings, and a non-numeric value makes Integer.valueOf throw
			// NumberFormatException. The voucher count goes on serviceNum, which is the
			// coupon-reminder row. systemNum never gets a badge.
			setBadgeView(1,Integer.valueOf(infos.get(0).getVoucherCount()));
			setBadgeView(2,Integer.valueOf(infos.get(0).getOrderCount()));
			setBadgeView(3,Integer.valueOf(infos.get(0).getRetgoodCount()));
		}
	}
	
	private void setBadgeView(int i,int num) {
		// Each call creates a new BadgeView on the chosen label. For example, setBadgeView(2, 5)
		// shows 5 on orderNum. An i outside 1 to 3 leaves the badge without a target view.
		BadgeView mBadgeView = new BadgeView(context);
		mBadgeView.setTextSize(10);
		mBadgeView.setBadgeGravity(Gravity.CENTER);
		if(i == 1) {
			mBadgeView.setTargetView(serviceNum);
		}else if(i == 2) {
			mBadgeView.setTargetView(orderNum);
		}else if(i == 3){
			mBadgeView.setTargetView(refundNum);
		}
		mBadgeView.setBadgeCount(num);
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode == 0X113) {
			showShortToast("网络异常");
		}
	}
}
