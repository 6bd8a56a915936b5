/*
 * Sends return-shipment details for the return named by the "rgcode" intent extra. The screen has
 * three text fields: name, code and price. Confirm checks that none is empty and then posts them
 * as a signed request with code 291. A progress bar is visible only while that request is
 * outstanding and is hidden again in both callbacks. On a "Code" of "1" the server message is
 * toasted, the preference "userReturnGood" is set to "ok" and the screen closes. Otherwise the
 * message is shown and the user stays to retry. Touching the screen hides the soft keyboard.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/***
 * 快递信息
 * 
 * 
 * */
public class ReturnedGoodsInfoActivity extends BaseActivity{
	private EditText returnedgoodsinfo_name;
	private EditText returnedgoodsinfo_code;
	private EditText returnedgoodsinfo_price;
	private ProgressBar returnedgoodsinfo_loadimg;
	/**
	 * Read once in initView from the launching intent. It goes into both the request body and the
	 * signed string.
	 */
	private String rgcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_returnedgoodsinfo_layout);
		initView();
		initEvent();
	}
	private void initView(){
		rgcode=getIntent().getStringExtra("rgcode");
		returnedgoodsinfo_name=(EditText) findViewById(R.id.returnedgoodsinfo_name);
		returnedgoodsinfo_code=(EditText) findViewById(R.id.returnedgoodsinfo_code);
		returnedgoodsinfo_price=(EditText) findViewById(R.id.returnedgoodsinfo_price);
		returnedgoodsinfo_loadimg=(ProgressBar) findViewById(R.id.returnedgoodsinfo_loadimg);
		// Hidden until a request is actually sent, so the bar only shows during a network call.
		returnedgoodsinfo_loadimg.setVisibility(View.GONE);
	}
	private void initEvent(){
		findViewById(R.id.returnedgoodsinfo_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.returnedgoodsinfo_confirm).setOnClickListener(clickListener);
	}
	/*
	 * 触屏事件隐藏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide a keyboard from, so the touch is
		// reported as unhandled.
		if (getCurrentFocus() == null) {
			return false;
		}
		// 隐藏输入法
		boolean result = imm.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), 0);
		return result;
	}
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.returnedgoodsinfo_backbtn:
				finish();
				break;
			case R.id.returnedgoodsinfo_confirm:
				disposeConfirmListener();
				break;
			}
		}
	};
	/**
	 * 发送 处理
	 */
	protected void disposeConfirmListener() {
		String name=returnedgoodsinfo_name.getText().toString();
		String code=returnedgoodsinfo_code.getText().toString();
		String price=returnedgoodsinfo_price.getText().toString();
		// TextUtils.isEmpty does not trim, so a field holding only spaces passes this check and is
		// sent.
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(code)||TextUtils.isEmpty(price)){
			showShortToast("输入有空！");
		}else{
			returnedgoodsinfo_loadimg.setVisibility(View.VISIBLE);
			String rTime = System.currentTimeMillis() / 1000 +"";
			// The signature covers act, userid, rgcode and timestamp only; the three entered
			// values are sent unsigned.
			String Token = "act=51005&userid=" + userID() + "&rgcode="+rgcode+"&timestamp="+rTime;
			RequestParams params=new RequestParams();
			params.addBodyParameter("act", "51005");
			params.addBodyParameter("rgcode", rgcode);
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("urexpname", name);
			params.addBodyParameter("urexpnumber", code);
			params.addBodyParameter("urfee", price);
			params.addBodyParameter("timestamp", rTime);
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(Token, "vooda"));
			// Request code 291 links this post to the callbacks below.
			HttpAsyncTask.post(context, 291, params, "http://203.0.113.10:8009/Start.aspx", false,
					null, this);
		}
	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if(reqCode==291){
			// The bar is hidden before checking the code, so it disappears on both accepted and
			// rejected replies.
			returnedgoodsinfo_loadimg.setVisibility(View.GONE);
			String  backJson = result.result.toString();
			if(SmallFunction.getHttpBackString(backJson, "Code").equals("1")){ //正确！
				showShortToast(SmallFunction.getHttpBackString(backJson, "Msg"));
				// Stored before finish so the flag is already written when the previous screen
				// resumes.
				PreferencesUtils.putString(context, "userReturnGood","ok");
				finish();
			}else{
				showShortToast(SmallFunction.getHttpBackString(backJson, "Msg"));
			}
		}
	}
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode==291){
			// Hiding the bar here lets the user press confirm again after a network failure.
			returnedgoodsinfo_loadimg.setVisibility(View.GONE);
			showShortToast("网络不给力");
		}
	}
}
