/*
 * Shows the user's balance by posting a signed request with code 260 as soon as the screen is
 * created. Both callbacks write the outcome into the application-wide money value and into the
 * on-screen text. On success that is the server's "Data" field; otherwise it is "0". onResume
 * redraws the text from the application's stored value, so a value already held there appears
 * before the reply arrives. The withdraw button opens WithdrawActivity with a slide-in animation,
 * and both back paths close with the reverse animation.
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

public class RemainingBalanceActivity extends BaseActivity{
	private TextView remainingbalance_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_remainingbalance_layout);
		// The views must be bound before initLoad, because the callbacks write into
		// remainingbalance_money.
		initView();
		initEvent();
		initLoad();
	}
	private void initView(){
		remainingbalance_money=(TextView) findViewById(R.id.remainingbalance_money);
	}
	private void initEvent(){
		findViewById(R.id.remainingbalance_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.remainingbalance_withdraw_btn).setOnClickListener(clickListener);
	}
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remainingbalance_backbtn:
				finishActivity();
				break;
			case R.id.remainingbalance_withdraw_btn:
				disposewithdrawListenetr();
				break;
			}
		}
	};
	/**
	 * 提现 处理
	 */
	protected void disposewithdrawListenetr() {
		startActivity(WithdrawActivity.class);
		overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
	}
	private void initLoad(){
		// Unix time in whole seconds as text; integer division drops the milliseconds, e.g. 5999
		// ms gives "5".
		String rTime = System.currentTimeMillis() / 1000 +"";
		// The signed string covers only act, userid and timestamp, so those values must match the
		// body parameters exactly; pageno and pagesize are sent unsigned.
		String Token = "act=31005&userid=" + userID() + "&timestamp="+rTime;
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "31005");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("pageno", "1");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", rTime);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(Token, "vooda"));
		// Request code 260 is what the two callbacks below match on to pick out this reply.
		HttpAsyncTask.post(context, 260, params, "http://203.0.113.10:8009/Start.aspx", false,
				null, this);
	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// The base class may pass replies for other request codes; only 260 is handled here.
		if(reqCode==260){
			String  backJson = result.result.toString();
			System.out.println(backJson);
			if(SmallFunction.getHttpBackString(backJson, "Code").equals("1")){ //正确！
				TAApplication.getApplication().setMoeny(SmallFunction.getHttpBackString(backJson, "Data"));
				remainingbalance_money.setText("￥" +SmallFunction.getHttpBackString(backJson, "Data"));
			}else{
				TAApplication.getApplication().setMoeny("0");
				remainingbalance_money.setText("￥0");
				showShortToast(SmallFunction.getHttpBackString(backJson, "Msg"));
			}
		}
	}
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode==260){			
			showShortToast("网络不给力");
			TAApplication.getApplication().setMoeny("0");
			remainingbalance_money.setText("￥0");
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		// This runs after onCreate as well, so any earlier stored value shows until the network
		// reply replaces it.
		if(getYApplication().getMoeny()!=null){
			remainingbalance_money.setText("￥" + getYApplication().getMoeny());
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finishActivity();
	}
	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.activity_back_in_right, R.anim.activity_back_to_left);
	}

}
