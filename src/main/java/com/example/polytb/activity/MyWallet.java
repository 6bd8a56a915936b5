/*
 * Shows the user's wallet balance and sends taps on its rows to the balance, withdrawal-record and
 * coupon screens. onCreate binds the views, attaches one shared click listener, then posts a
 * signed request with code 260. The reply comes back through onSuccessCallBack2 or
 * onFailureCallBack2, which store the amount in the application object and show it. onResume
 * redraws the label from the stored amount each time the screen comes to the front.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * @explain 我的钱包页面
 * 
 */
public class MyWallet extends BaseActivity {

	/**
	 * Bound in initView; written by both network callbacks and by onResume, so it must be bound
	 * before any of them runs.
	 */
	private TextView remaining; // 剩余余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mywallet_layout);
		// initView runs before initLoad so that remaining is already bound when the reply to the
		// request is handled.
		initView();
		initEvent();
		initLoad();

	}

	// 控件渲染
	private void initView() {
		remaining = (TextView) findViewById(R.id.mywallet_remaining_text);
	}

	// 事件处理
	private void initEvent() {
		findViewById(R.id.mywallet_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.mywallet_remaining_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.mywallet_withdrawal_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.mywallet_coupons_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.mywallet_getcoupons_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.mywallet_award_layout).setOnClickListener(
				clickListener);
	}

	// 点击事件监听
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dispatches by view id; an id not listed here falls through and does nothing.
			switch (v.getId()) {
			case R.id.mywallet_backbtn:
				finishActivity();
				break;
			case R.id.mywallet_remaining_layout:
				disposeRemainingListener();
				break;
			case R.id.mywallet_withdrawal_layout:
				disposeWithdrawalListener();
				break;
			case R.id.mywallet_coupons_layout:
				disposeCouponsListener();
				break;
			case R.id.mywallet_getcoupons_layout:
				disposeGetCouponsListener();
				break;
			case R.id.mywallet_award_layout:
				disposeAwardListener();
				break;
			}
		}
	};

	// 余额
	protected void disposeRemainingListener() {
		startActivity(RemainingBalanceActivity.class);
		// Slides the new screen in from the right; finishActivity uses the matching reverse
		// animations when leaving.
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	// 领取优惠券
	protected void disposeGetCouponsListener() {
		startActivity(GetCouponsActivity.class);
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	// 我的优惠券
	protected void disposeCouponsListener() {
		startActivity(MyCouponsActivity.class);
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	// 提现
	protected void disposeWithdrawalListener() {
		startActivity(WithdrawalRecordActivity.class);
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	// 奖励（暂无操作）
	protected void disposeAwardListener() {

	}

	private void initLoad() {
		// Unix time in whole seconds, e.g. 12345678 ms / 1000 gives "12345"; the same value goes
		// into the signed string and into the timestamp field.
		String time = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();
		// The signed text covers only act, userid and timestamp; pageno and pagesize are sent but
		// are not part of it.
		String signature = "act=31005&userid=" + userID() + "&timestamp="
				+ time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "31005");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("pageno", "1");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signature, "SIGNING_KEY_PLACEHOLDER"));
		// Request code 260 sends the reply to the case 260 branches below; this activity is passed
		// as the callback receiver.
		HttpAsyncTask.post(context, 260, params, "http://203.0.113.22:8009/Start.aspx", false, null,
				this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		switch (reqCode) {
		case 260:
			// The reply text is read field by field with getHttpBackString; a "Code" of "1" means
			// success and "Data" holds the balance.
			String str = result.result.toString();
			System.out.println(str);
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				// The balance is stored on the application object and shown with a ￥ prefix, e.g.
				// Data "12.50" becomes "￥12.50".
				TAApplication.getApplication().setMoeny(
						SmallFunction.getHttpBackString(str, "Data"));
				remaining.setText("￥"
						+ SmallFunction.getHttpBackString(str, "Data"));
			} else {
				// Any code other than "1" resets both the stored and the shown balance to 0 and
				// shows the server's Msg text.
				TAApplication.getApplication().setMoeny("0");
				remaining.setText("￥0");
				showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
			}
			break;

		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		// On network failure the balance is also reset to 0, and a fixed message is shown instead
		// of a server one.
		case 260:
			// 显示余额
			TAApplication.getApplication().setMoeny("0");
			remaining.setText("￥0");
			showShortToast("网络不给力");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, before any reply; when the stored amount is
		// null the label keeps the text it already has.
		if (getYApplication().getMoeny() != null)
			remaining.setText("￥" + getYApplication().getMoeny());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finishActivity();
	}

	/**
	 * Closes the screen with the back slide animations; the back button view and onBackPressed
	 * both end here.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.activity_back_in_right,
				R.anim.activity_back_to_left);
	}

}
