/*
 * Changes the logged-in user's password after a verification code is sent to the account's phone.
 * onCreate requests a code at once (request 6); a reply with Code "1" stores the code from Data,
 * shows a hint with the phone number masked, and starts a 60-second countdown that keeps the
 * resend button disabled. Finish runs four local checks in order and only then posts the hashed
 * new password (request 7); success opens the login screen. SendCode sets the phone field, which
 * the hint text and the reset request reuse. mCode stays null until a code arrives.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class ModifyPassWord extends BaseActivity {

	private EditText presentPwd, restPwd, confirmPwd, code; // 当前密码，新密码，确认密码，验证码
	private TextView messageText; //提示文字显示框
	private Button finishBtn, againSend; // 完成，重新发送
	private String mCode, phone; // 验证码，收到验证码的电话
	/**
	 * Counts down 60000 ms in 1000 ms steps, so the resend label counts down once per second for a
	 * minute.
	 */
	private MyCount myCount = new MyCount(60000, 1000);//倒计时类实例化
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifypassword_layout);
		initView();
		initEvent();
		// The first code is requested as soon as the screen opens, with no user action; later
		// codes come only from the resend button.
		SendCode();
	}

	// 拿到控件
	private void initView() {
		presentPwd = (EditText) findViewById(R.id.modifypwd_presentpwd);
		restPwd = (EditText) findViewById(R.id.modifypwd_restpwd);
		confirmPwd = (EditText) findViewById(R.id.modifypwd_confirmpwd);
		code = (EditText) findViewById(R.id.modifypwd_code);
		messageText = (TextView) findViewById(R.id.modifypwd_message);
		againSend = (Button) findViewById(R.id.modifypwd_againsend);
		finishBtn = (Button) findViewById(R.id.modifypwd_finish);
	}
	
	// 绑定监听事件
	private void initEvent() {
		finishBtn.setOnClickListener(clickListener);
		againSend.setOnClickListener(clickListener);
		findViewById(R.id.modifypwd_backbtn).setOnClickListener(clickListener);
	}
	
	protected OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.modifypwd_backbtn: // 返回按钮
				finish();
				break;
			case R.id.modifypwd_againsend: // 重新发送验证码
				SendCode();
				break;
			case R.id.modifypwd_finish: // 完成
				modifyPwd();
				break;
			}
		}
	};
	
	/** 
	 * 方法名:SendCode<br>
	 * 详述:发送验证码给手机<br> 
	 */
	private void SendCode() {
		// Whole seconds since the epoch, shared by the signed string and the timestamp field so
		// the two match.
		long time = System.currentTimeMillis() / 1000;
		// Stored in the field, because newText builds the hint from it and requestData sends it as
		// the account key.
		phone = getYApplication().getUserInfo().getPhoneNum();
		// 加密处理
		String str = "act=10000"
				+ "&phonenum=" + phone + "&timestamp=" + time;
		// The signature below is derived from this string, whose field order act, phonenum,
		// timestamp is fixed.
		System.out.println(str);
		//设置传参
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "10000");
		params.addBodyParameter("phonenum", phone);
		params.addBodyParameter("timestamp", time+"");
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(str, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 6, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	//修改密码逻辑判断函数(不能为空，当前密码要正确，新密码与确认密码要一致，验证码正确)
	private void modifyPwd() {
		 // Reading all four fields first lets judgeNull check every field in one call before the
		 // slower checks run.
		 String presentPwdStr = presentPwd.getText().toString();
		 String restPwdStr = restPwd.getText().toString();
		 String confirmPwdStr = confirmPwd.getText().toString();
		 String codeStr = code.getText().toString();
		 // Checks run in a fixed order: all fields present, current password matches the stored
		 // one, new and confirm agree, and code matches. Only the first failure is reported, and
		 // only a full pass sends request 7.
		 if (judgeNull(presentPwdStr, restPwdStr, confirmPwdStr, codeStr) == true) { // 判断不能为空
			 if (judgePresentPwdIsCorrect(presentPwdStr) == true) { // 要判断密码是否正确，与用户绑定的密码相一致
				 if (judgePwdNotConsistent(restPwdStr, confirmPwdStr) == true) { // 两次输入密码一致
					 if (judgeCodeIsCorrect(codeStr) == true) { // 判断收到的验证码与输入验证码是否一致
						 //请求网络数据，修改密码
						 requestData();
					 }
					 else {
						 showShortToast("验证码不正确");
					 }
				 }
				 else {
					 showShortToast("两次输入密码不一致");
				 }
			 }
			 else {
				 showShortToast("当前密码不匹配，请重新输入");
			 }
		 }
		 else {
			 showShortToast("输入有空");
		 }
	}
	
	 // 数据回调
	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		// Request codes 6 and 7 are the ones SendCode and requestData pass to HttpAsyncTask.post;
		// other codes are ignored.
		super.onSuccessCallBack(reqCode, result);
		switch (reqCode) {
		case 6: // 发送验证码回调
			String str = result.result.toString();
			dealSendCodeResult(str);
			break;
		case 7: // 修改密码成功回调
			String restStr = result.result.toString();
			 System.out.println(restStr);
			dealModifyResult(restStr);
			break;
		}
	}
	
	// 访问错误回调
	@Override
	public void onFailureCallBack(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack(reqCode, error, msg);
		switch (reqCode) {
		case 6: // 发送验证码访问错误回调
			showShortToast("网络不给力");
			break;
		case 7: // 修改密码访问错误回调
			showShortToast("网络不给力");
			break;
		}
	}
	
	/** 
	 * 方法名:dealSendCodeResult<br>
	 * 详述:处理服务器回调结果，拿到验证码，启动倒计时<br> 
	 * @param str 服务器回调结果
	 */
	private void dealSendCodeResult(String str) {
		//Code=1为成功
		if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
			// On success the reply's Data field is kept as the expected code; judgeCodeIsCorrect
			// later compares the typed code against it.
			mCode = SmallFunction.getHttpBackString(str, "Data"); // 拿到验证码
			messageText.setVisibility(View.VISIBLE);
			againSend.setVisibility(View.VISIBLE);
			// Characters 4 to 14 are the 11 characters of the masked phone number, so only the
			// number is drawn in black, e.g. the "138****5678" part of the hint.
			messageText.setText(modifyTextColor
					(newText(), 4, 15));
			myCount.start(); // 倒计时开始
		}
		else {
			showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
		}
	}
	
	/** 
	 * 方法名:newText<br>
	 * 详述:返回提示文字<br> 
	 * @return 
	 */
	protected String newText() {
		// The hint starts with four characters, so the phone number begins at index 4. Replacing
		// indices 7 to 10 masks the phone's 4th to 7th digits: for 13812345678, "1234" becomes
		// "****", giving 138****5678. This assumes an 11-digit number; other lengths shift which
		// characters are masked and colored.
		String s = "已向你的" + phone+ "的手机上发送了验证码";
		String str2 = "****";
		StringBuffer str = new StringBuffer(s);
		// 隐藏手机号中间四位
		str.replace(7, 11, str2);
		return str.toString();
	}
	
	 /** 
	  * 方法名:modifyTextColor<br>
	  * 详述:修改指定文字颜色<br> 
	  * @param strs 需要改变的文字
	  * @param m 第几个字符开始改变
	  * @param n 第几个字符结束改变
	  * @return 
	  */
     public SpannableStringBuilder modifyTextColor(String strs, int m ,int n) {  
        SpannableStringBuilder style = new SpannableStringBuilder(strs);  
        // SPAN_EXCLUSIVE_EXCLUSIVE colors only the range from m inclusive to n exclusive and does
        // not extend the span to text inserted at either edge.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), m, n,  
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return style;  
    }  
	
	/** 
	 * 方法名:judgeNull<br>
	 * 详述:判断输入不为空<br> 
	 * @param presentPwdStr 当前密码
	 * @param restPwdStr 新密码
	 * @param confirmPwdStr 确认密码
	 * @param codeStr 验证码
	 * @return 返回值  false:为空， true:不为空
	 */
	protected boolean judgeNull(String presentPwdStr, String restPwdStr,
			String confirmPwdStr, String codeStr) {
		// Returns true only when all four inputs are non-empty; TextUtils.isEmpty also treats null
		// as empty.
		if (TextUtils.isEmpty(presentPwdStr) == false && 
			TextUtils.isEmpty(restPwdStr) == false &&
			TextUtils.isEmpty(confirmPwdStr) == false &&
			TextUtils.isEmpty(codeStr) == false
				) {
			return true;
		}
		return false;
	}
	
	/** 
	 * 方法名:judgePresentPwdIsCorrect<br>
	 * 详述:判断当前密码是否正确<br> 
	 * @param presentPwdStr 当前密码
	 * @return 返回值  false:不正确， true:正确
	 */
	private boolean judgePresentPwdIsCorrect(String presentPwdStr) {
		// The typed password is passed through SmallFunction.encryption and compared with the
		// password string kept in the stored user info, so both must be in the same encoded form.
		return SmallFunction.encryption(presentPwdStr).equals
				(getYApplication().getUserInfo().getPassword());
	}
	
	/** 
	 * 方法名:judgePwdNotConsistent<br>
	 * 详述:判断新密码与确认密码是否一致<br> 
	 * @param restPwdStr 新密码
	 * @param confirmPwdStr 确认密码
	 * @return 返回值  false:不一致， true:一致
	 */
	private boolean judgePwdNotConsistent(String restPwdStr, String confirmPwdStr) {
		// An exact, case-sensitive comparison; empty values never reach here, because judgeNull
		// runs first.
		return restPwdStr.equals(confirmPwdStr);
	}
	
	/** 
	 * 方法名:judgeCodeIsCorrect<br>
	 * 详述:判断验证码是否正确<br> 
	 * @param codeStr 验证码
	 * @return 返回值  false:不正确， true:正确
	 */
	private boolean judgeCodeIsCorrect(String codeStr) {
		// mCode is null until a send-code reply succeeds, so before that any typed code fails this
		// check.
		return codeStr.equals(mCode);
	}
	
	/**
	 * 方法名:requestData<br> 
	 * 详述:密码重置<br> 
	 */
	protected void requestData() {
		long time = System.currentTimeMillis() / 1000;
		// The signed string takes the encoded confirm password, which equals the new password
		// because judgePwdNotConsistent has already passed.
		String str = "act=10004"
				+ "&phonenum=" + phone
				+ "&password=" + SmallFunction.encryption(confirmPwd.getText().toString())
				+ "&timestamp=" + time;
		 //设置传参
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("act", "10004");
		 // It is encoded the same way as in the signed string above, so the posted field and the
		 // signature describe the same value.
		 params.addBodyParameter("password", SmallFunction.encryption
				 (confirmPwd.getText().toString()));
		 params.addBodyParameter("phonenum", phone);
		 params.addBodyParameter("timestamp", time+"");
		 params.addBodyParameter("signature", SmallFunction.encryptionVooda(str, "YOUR_SIGN_KEY"));
		 HttpAsyncTask.post(context, 7, params,
				 "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	/** 
	 * 方法名:dealModifyResult<br>
	 * 详述:服务器返回数据，处理<br> 
	 */
	private void dealModifyResult(String restStr) {
		// Code为1表示成功
		if (SmallFunction.getHttpBackString(restStr, "Code").equals("1")) {
			showShortToast("修改成功");
			// On success the user is sent to the login screen; any other Code only shows a failure
			// toast.
			startActivity(LoginActivty.class); //跳转回登录页面
		}
		else {
			showShortToast("修改失败");
		}
	}
	
	// 触摸空白处键盘收起
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches no view consumed, hiding the keyboard of the focused field, or
		// deferring to the default handling when nothing has focus.
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ModifyPassWord.this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return manager.hideSoftInputFromWindow
				(focus.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks, so onTick and onFinish do not touch the resend button
		// after the activity is destroyed.
		myCount.cancel();
		super.onDestroy();
	}
	
	/**
	 * 方法名:SwithColor<br> 
	 * 详述:验证码获取字体颜色切换<br>
	 * @param judgeColor 1为深色，2为浅色
	 */
	public void SwithColor(int judgeColor) {
		// Values other than 1 and 2 leave the color unchanged.
		switch (judgeColor) {
		case 1: //深色
			againSend.setTextColor(getResources().getColor(R.color.mall_text_switch));
			break;
		case 2: //浅色
			againSend.setTextColor(getResources().getColor(R.color.left_title_color));
			break;
		}
	}
	
	/**
	 * 方法名:MyCount<br> 
	 * 详述:倒计时自定义类<br>
	 */
	class MyCount extends CountDownTimer {

		/**
		 * The caller supplies the total length and tick interval; this screen uses 60000 ms and
		 * 1000 ms.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the resend button gets its dark color, becomes clickable
			// again and shows its resend label.
			SwithColor(1); // 深色
			againSend.setClickable(true); //重发可点击
			againSend.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is made unclickable on every tick, so resend cannot be triggered while
			// the countdown runs.
			againSend.setClickable(false); //重发不可点击
			SwithColor(2);
			// Integer division floors the remaining time, e.g. 59950 ms shows as 59.
			againSend.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}
}
