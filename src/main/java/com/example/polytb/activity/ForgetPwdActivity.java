/*
 * Resets a forgotten password by phone number in two server round trips. Tapping the code button
 * checks the typed number and posts request 4. A reply with Code 1 stores the returned Data as the
 * expected verification code, sets isPhone and starts a 60-second countdown that locks the button.
 * The finish button works only once isPhone is true: it checks the number and the code, then posts
 * request 5 with the encrypted new password, and success opens the login screen. Both replies
 * arrive through the base class callbacks and are told apart by request code.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class ForgetPwdActivity  extends BaseActivity{

	
	/**
	 * The three inputs are read again on each tap, so the phone number sent in request 5 may
	 * differ from the one the code was requested for.
	 */
	private EditText mPhone,mCode,mResetPwd;
	private Button mTestGetCode;
	//定义验证码
	private String mCodeStr;
	//判断手机号码是否存在...
	private boolean isPhone;
	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.activity_forgetpwd_layout);
    		initView();
    		initEvent();
    	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode,ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode,result);
		// Request 4 is the code request from PhoneExistLoadNetWork; only Code 1 changes state, but
		// the server's Msg is shown for every outcome.
		if(reqCode==4){
		   String jsonString=result.result.toString();
		   // If the Code field is not an integer string, Integer.valueOf throws a
		   // NumberFormatException.
		   int code=Integer.valueOf(SmallFunction.getHttpBackString(jsonString, "Code"));
		   switch (code) {
		    case 1:
		      isPhone=true;
			  JudgePhoneExist();
              // This stored value is what ModifyPwdNull compares the typed code against; it stays
              // null until a Code 1 reply arrives.
              mCodeStr=SmallFunction.getHttpBackString(jsonString, "Data");
		    break;
		  }
		  showShortToast(SmallFunction.getHttpBackString(jsonString,"Msg"));
		}
		// Request 5 is the reset request; the loading dialog opened in ModifyPwdNull is closed
		// before the reply is read.
		if(reqCode==5){
			dismissLoadingDialog();
			String jsonString=result.result.toString();
			System.out.println(jsonString);
			int code=Integer.valueOf(SmallFunction.getHttpBackString(jsonString, "Code"));
			switch (code) {
			case 1:
				startActivity(LoginActivty.class);
				showShortToast("重置密码成功！");
				break;

			}
			// This compares the raw Code string, so every Code other than "1" gives the failure
			// toast.
			if(!SmallFunction.getHttpBackString(jsonString, "Code").equals("1")){
				showShortToast("重置密码失败！");
			}
		}
	}
	@Override
	public void onFailureCallBack2(int reqCode,HttpException error,String msg) {
		super.onFailureCallBack2(reqCode,error,msg);
	if(reqCode==4){
		showShortToast("网络不给力");
	}
	// Only request 5 opens a loading dialog, so only that failure branch needs to dismiss one.
	if(reqCode==5){
		dismissLoadingDialog();
		showShortToast("网络不给力");
	}
	}
     private void initView() {
	  mPhone=(EditText)findViewById(R.id.forgetpwd_phone);
	  mCode=(EditText)findViewById(R.id.forgetpwd_getcode);
	  mResetPwd=(EditText)findViewById(R.id.forgetpwd_resetpwd); 
	  mTestGetCode=(Button)findViewById(R.id.forgetpwd_testgetcode);
	}
	private void initEvent() {
	  findViewById(R.id.forgetpwd_backbtn).setOnClickListener(clickListener);
	  findViewById(R.id.forgetpwd_finishbtn).setOnClickListener(clickListener);
	  mTestGetCode.setOnClickListener(clickListener);
	}
	protected View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.forgetpwd_backbtn:
			 // The extra defaults to false, so without it back only closes this screen.
			 if(getIntent().getBooleanExtra("loginstate", false)){
			 	//跳转到主页面
			    ForgetPwdActivity.this.startActivity(MainActivity.class);
			}
			  ForgetPwdActivity.this.finish();
			 break;
			case R.id.forgetpwd_testgetcode:
			  JudgeNull();
			  break;
			case R.id.forgetpwd_finishbtn:
				// isPhone becomes true only after a Code 1 reply to request 4 and is never reset,
				// so a later resend cannot lock the form again.
				if(isPhone){
				  ModifyPwdNull();
				}else{
					showShortToast("检测到用户未获取验证码");
				}
				break;
			}
		}
		
	};
	//判断手机号码是否为空...
	protected void JudgeNull() {
		// An empty number is rejected before the format check, so only well-formed numbers reach
		// the network.
		String p=mPhone.getText().toString();
		if(!TextUtils.isEmpty(p)){
			if(SmallFunction.isMobileNO(p)){
			  PhoneExistLoadNetWork();
			}else{
				showShortToast("手机号码格式错误");
			}
			
		}else{
		  showShortToast("手机号码为空");
		}
	}
	//获取验证码成功后开始倒计时
	public void JudgePhoneExist(){	
		        // Passing 1 locks and greys the button; the timer's onFinish passes 0 to unlock
		        // it.
		        SwithColor(1);
				myCount.start();
	}
	public void PhoneExistLoadNetWork(){
		
		// The signed text joins act, phonenum and timestamp in the same order as the body fields;
		// the timestamp is in seconds, for example 1234567000 ms / 1000 = 1234567.
		String signatureStr="act=10003"+
				"&phonenum="+mPhone.getText().toString()+
				"&timestamp="+System.currentTimeMillis()/1000;
		System.out.println(signatureStr);
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "10003");
		params.addBodyParameter("phonenum", mPhone.getText().toString());
		params.addBodyParameter("timestamp",
				System.currentTimeMillis()/1000+"");
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signatureStr, "SIGNATURE_KEY_PLACEHOLDER"));
		// Request code 4 is how the callbacks route this reply.
		HttpAsyncTask.post(context, 4, params,
				"http://203.0.113.10:8009/Start.aspx",
				false, null,this);
		
	}
	//校验输入后提交重置密码
	public void ModifyPwdNull(){
		//获取手机号码，验证码和重置密码
		String p=mPhone.getText().toString();
		String c=mCode.getText().toString();
		String rpwd=mResetPwd.getText().toString();
		// The checks run in order and the first one that fails shows its toast and stops.
		if(TextUtils.isEmpty(p)||!SmallFunction.isMobileNO(p)){
			showShortToast("手机号码为空或手机好格式错误");
			return;
		}
		// While mCodeStr is null, equals returns false, so no code can pass before a successful
		// request 4.
		if(TextUtils.isEmpty(c)||!c.equals(mCodeStr)){
			showShortToast("验证码为空或验证码匹配不成功");
			return;		
		}
		if(TextUtils.isEmpty(rpwd)){
			showShortToast("重置密码输入为空");
		}else{
			showLoadingDialog("处理中...");
			FinishLoadNetWork(p,rpwd);
		}
	}
    private void FinishLoadNetWork(String p,String pwd) {
		// The password goes into both the signed text and the body only after
		// SmallFunction.encryption, so both carry the same encoded value.
		String signatureStr="act=10004"+
				"&phonenum="+p+
				"&password="+SmallFunction.encryption(pwd)+
				"&timestamp="+System.currentTimeMillis()/1000;
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "10004");
		params.addBodyParameter("phonenum", p);
		params.addBodyParameter("password",SmallFunction.encryption(pwd));
		params.addBodyParameter("timestamp",
				System.currentTimeMillis()/1000+"");
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signatureStr, "SIGNATURE_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 5, params,
				"http://203.0.113.10:8009/Start.aspx",
				false, null,this);
		
	}
	/**
	 * Any argument other than 1 restores the clickable white button with the resend label.
	 */
	public void SwithColor(int i){
		if(i==1){
			mTestGetCode.setClickable(false);
			mTestGetCode.setTextColor(getResources().getColor(R.color.black));
			mTestGetCode.setBackgroundResource(R.drawable.getcode_rounded_false);
		}else{
			mTestGetCode.setText("重新获取");
			mTestGetCode.setClickable(true);
			mTestGetCode.setTextColor(getResources().getColor(R.color.white));
			mTestGetCode.setBackgroundResource(R.drawable.public_getcodebtn);
		}
	}
	/**
	 * The timer runs 60000 ms and ticks every 1000 ms.
	 */
	private MyCount myCount=new MyCount(1000*60,1000);
	@Override
	protected void onDestroy() {
		// Cancelling stops the ticks from updating the button after the screen is gone.
		myCount.cancel();
		super.onDestroy();
	}
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			SwithColor(0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		   // Integer division truncates, so 45300 ms left shows "(45)重新获取".
		   mTestGetCode.setText("("+millisUntilFinished/1000+")重新获取");
		}
		
	}
		//触摸事件,当你点击软键盘以外输入隐藏
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// With no focused view there is no keyboard window to hide, so the touch goes to the
			// default handler.
			InputMethodManager im=(InputMethodManager)getSystemService(MainActivity.INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			if (focus == null) {
				return super.onTouchEvent(event);
			}
			return im.hideSoftInputFromWindow(focus.getWindowToken(),0);
			
		}
		//按返回按钮时...
		@Override
		public void onBackPressed() {
			// The main screen is opened only when the loginstate extra is true.
			super.onBackPressed();
			if(getIntent().getBooleanExtra("loginstate", false)){
			 	//跳转到主页面
			    ForgetPwdActivity.this.startActivity(MainActivity.class);
			}
			ForgetPwdActivity.this.finish();
		}

	
	
}
