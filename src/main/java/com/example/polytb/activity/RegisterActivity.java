/*
 * Registers a user by phone number, with an SMS verification code. "Get code" checks the phone,
 * disables the button, starts a 60-second countdown and posts request code 1. A success reply
 * stores its Data field as mCode. "Register" checks every field, including that the typed code
 * equals mCode, then posts request code 2. A success reply there is saved to preferences, its
 * token, user info and level are parsed, and MainActivity opens. Both replies arrive in
 * onSuccessCallBack or onFailureCallBack, which branch on the request code.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.trinea.android.common.util.AppUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.model.UserInfo;
import com.example.polytb.model.UserLevelIntegralInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 注册界面
 * 用户注册
 */
public class RegisterActivity extends BaseActivity{

	private EditText register_name;  //昵称
	private EditText register_phone;  //手机号
	private EditText register_pwd;  //密码
	private EditText register_getcode;  //验证码输入框
	private CheckBox register_deal;  //注册协议复选框

	private Button register_testgetcode;  //获取验证码按钮
	/**
	 * 60*1000 ms in 1000 ms steps gives a countdown of about 60 seconds with one tick per second.
	 */
	private MyCount myCount=new MyCount(60*1000, 1000);
	/**
	 * Stays null until a code request succeeds. Until then getcode.equals(mCode) is false, so
	 * registration cannot go ahead.
	 */
	private String mCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_layout);
        
        initView();
        initEvent();
    }

	@Override
	protected void onDestroy() {
		// Stops the timer so that onTick and onFinish never touch this activity's views after it
		// is destroyed.
		myCount.cancel();
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		register_name=(EditText)this.findViewById(R.id.register_name);
		register_phone=(EditText)this.findViewById(R.id.register_phone);
		register_pwd=(EditText)this.findViewById(R.id.register_pwd);
		register_getcode=(EditText)this.findViewById(R.id.register_getcode);
		register_deal=(CheckBox)this.findViewById(R.id.register_deal);

		register_testgetcode=(Button)this.findViewById(R.id.register_testgetcode);
	}

	/**
	 * 事件集合
	 */
	private void initEvent(){
		
		//条款点击事件
		this.findViewById(R.id.register_deal_text).setOnClickListener(clickListener);
		//返回键
		this.findViewById(R.id.register_backbtn).setOnClickListener(clickListener);
		//获取验证码
		register_testgetcode.setOnClickListener(clickListener);
		//注册
		this.findViewById(R.id.register_regbtn).setOnClickListener(clickListener);
		register_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					register_deal.setBackgroundResource(R.drawable.cb_checked);
				}else {
					register_deal.setBackgroundResource(R.drawable.cb_uncheck);
				}
			}
		});
	}

	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_deal_text:  //条款信息
				disposeDealListener();
				break;
			case R.id.register_backbtn:  //返回键
				defaultFinish();
				break;
			case R.id.register_testgetcode:  //获取验证码
				JudgeNull();
				break;
			case R.id.register_regbtn:  //注册按钮
				RegisterJudgeNull();
				break;

			}
		}
	};

	/***
	 * 判断是否为空
	 */
	protected void JudgeNull() {
		String phone=register_phone.getText().toString();
		if(!TextUtils.isEmpty(phone)){  //手机号码非空
			if(SmallFunction.isMobileNO(phone)){
				// The button is disabled and the countdown started before the request is sent. If
				// the request fails, the button stays disabled until onFinish re-enables it.
				SwithColor(1);
				myCount.start();
				//加载网络请求
				LoadNetWork();
			}else{
				showShortToast("手机号码格式错误");
			}
		}else{
			showShortToast("手机号码为空");
		}
	}

	/**
	 * 处理条款事件
	 */
	protected void disposeDealListener() {
		
		//点击跳转界面进行处理
		startActivity(RegisterProtocolActivity.class);
	}

	/**
	 * 加载网络
	 */
	protected void LoadNetWork() {
		long time=System.currentTimeMillis();
		// The signed string lists act, phonenum and timestamp in the same order and with the same
		// values as the body parameters. This timestamp is in milliseconds, while RegisterLoadNet
		// uses seconds.
		String string="act=10000&phonenum="+register_phone.getText().toString()+"&timestamp="+time;
		System.out.println(string);
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "10000");
		params.addBodyParameter("phonenum", register_phone.getText().toString());
		params.addBodyParameter("timestamp", time+"");
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(string, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 1, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
    
	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack(reqCode, result);
		dismissLoadingDialog();  //销毁提示框

		if(reqCode==1){
			String str=result.result.toString();
			// The server's Msg is shown whether or not Code is "1"; only a "1" stores the code.
			if(SmallFunction.getHttpBackString(str, "Code").equals("1")){
				mCode=SmallFunction.getHttpBackString(str,"Data");
			}
			showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
		}

		if(reqCode==2){
			String str=result.result.toString();
			if(SmallFunction.getHttpBackString(str, "Code").equals("1")){
				// finish() inside startActivitys does not stop this method, so saving the raw
				// reply and parsing it still run afterwards.
				startActivitys();
				PreferencesUtils.putString(context, "save_user_info_key", str);
                //解析服务器返回结果
                disposeSuccessful(str);
			}
			showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
		}
	}

	/**
	 * 跳转到主界面
	 */
	private void startActivitys() {
		//注册成功跳转界面
		Intent intents=new Intent(context,MainActivity.class);
		intents.putExtra("Fragmet", 1);
		//页面跳转
		startActivity(intents);
		finish();
	}

    /**
     * 处理成功的方法
     * @param str
     */
    private void disposeSuccessful(String str) {
        //获取TOKEN
        PreferencesUtils.putString(context, "loginstate", SmallFunction.getSecondHttpBackString(str, "Data", "token"));
        //设置用户信息
        String userinfoText = SmallFunction.getSecondHttpBackString(str, "Data", "userinfo");
        String userinLevelText = SmallFunction.getSecondHttpBackString(str, "Data", "userdetails");
        if (userinfoText != null && !userinfoText.equals("")) {
            Type usertype = new TypeToken<UserInfo>() {
            }.getType();
            UserInfo userInfo = SmallFunction.<UserInfo>getUserInfoModel(str,"Data","userinfo",usertype);
            getYApplication().setUserInfo(userInfo);
            // The user ID is also saved separately, under "user_id".
            saveUserID(userInfo.getID());
        }
        //设置用户积分和等级信息
        if (userinLevelText != null && !userinLevelText.equals("")) {
            Type userLeveltype = new TypeToken<List<UserLevelIntegralInfo>>() {
            }.getType();
            List<UserLevelIntegralInfo> userLevelInfo = SmallFunction.NewlistKeyMaps(str,"Data","userdetails",userLeveltype);
            // Only the first entry of the userdetails list is used, so that list must contain at
            // least one element.
            getYApplication().setUserLevelIntegralInfo(userLevelInfo.get(0));
            PreferencesUtils.putString(context, "LevelIntegralInfo", userLevelInfo.get(0).getTotalintegral());
        }
    }

    /**
     * 保存userId
     */
    protected void saveUserID(String userID) {
        PreferencesUtils.putString(context, "user_id", userID);
    }
    
	@Override
	public void onFailureCallBack(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack(reqCode, error, msg);
		// Both request codes get the same message and dismiss the loading dialog.
		if(reqCode==1){
			showShortToast("网络不给力");
			dismissLoadingDialog();
		}
		if(reqCode==2){
			showShortToast("网络不给力");
			dismissLoadingDialog();
		}
	}

	/**
	 * 切换获取验证码按钮的状态
	 */
	public void SwithColor(int mode){
		// Mode 1 disables the button; any other mode re-enables it and sets its label to "重新获取".
		if(mode==1){
			register_testgetcode.setClickable(false);
			register_testgetcode.setTextColor(getResources().getColor(R.color.black));
			register_testgetcode.setBackgroundResource(R.drawable.getcode_rounded_false);
		}else{
			register_testgetcode.setText("重新获取");
			register_testgetcode.setClickable(true);
			register_testgetcode.setTextColor(getResources().getColor(R.color.white));
			register_testgetcode.setBackgroundResource(R.drawable.public_getcodebtn);
		}

	}

	/**
	 * 注册前的输入校验
	 */
	protected void RegisterJudgeNull() {
		String name=register_name.getText().toString();
		String phone=register_phone.getText().toString();
		String pwd=register_pwd.getText().toString();
		String getcode=register_getcode.getText().toString();
		
		// Checks run in order: nickname, phone, password, code, agreement. Only the first failing
		// check shows its message, and the request is sent only when all of them pass.
		if(!TextUtils.isEmpty(name)){  //非空
			if(!TextUtils.isEmpty(phone)&&SmallFunction.isMobileNO(phone)){  //手机号码非空并且合乎标准
				if(!TextUtils.isEmpty(pwd)){  //密码非空
					// The typed code must exactly match the mCode string from the code reply.
					if(!TextUtils.isEmpty(getcode)&&getcode.equals(mCode)){ //验证码非空且匹配
						if(register_deal.isChecked()){  //注册协议选中状态
							showLoadingDialog("注册中..."); 
							RegisterLoadNet(name,phone,pwd,getcode);
						}else{
							showShortToast("请阅读聚通宝的注册协议");
						}
					}else{
						showShortToast("验证码为空或者验证码不匹配");
					}
				}else{
					showShortToast("密码为空");
				}
			}else{
				showShortToast("手机号码为空或手机格式不正确");
			}
		}else{
			showShortToast("昵称为空");
		}
	}
	
	/**
	 * 注册模块的请求
	 */
	public void RegisterLoadNet(String name,String phone,String pwd,String getcode){
        // This timestamp is in seconds. The signed string covers act, the encrypted password,
        // phonenum and timestamp, but not username or UDID.
        long time = System.currentTimeMillis() / 1000;
        String str = "act=10001&password=" + SmallFunction.encryption(pwd) + "&phonenum="+phone+"&timestamp="+time;

        RequestParams RegisterParams=new RequestParams();
        RegisterParams.addBodyParameter("act", "10001");
        RegisterParams.addBodyParameter("UDID", new StringBuilder(String.valueOf(AppUtils.getDeviceID(context))).toString());
        RegisterParams.addBodyParameter("username",name);
        // The password is sent in the same encrypted form that is used in the signature.
        RegisterParams.addBodyParameter("password", SmallFunction.encryption(pwd));
        RegisterParams.addBodyParameter("phonenum", phone);
        RegisterParams.addBodyParameter("timestamp", time + "");
        RegisterParams.addBodyParameter("signature", SmallFunction.encryptionVooda(str, "SIGN_KEY_PLACEHOLDER"));
        HttpAsyncTask.post(context, 2, RegisterParams, "http://203.0.113.10:8009/Start.aspx",false,null,this);
    }
	
	/**
	 * 点击空白事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach this method. When a view has focus, the
		// keyboard is hidden and the hide result is returned.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = RegisterActivity.this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * 验证码倒计时
	 *
	 */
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
			// The seconds shown come from integer division, so 59500 ms left shows "(59)".
			register_testgetcode.setText("("+millisUntilFinished/1000+")"+"重新获取");
		}
	}

    
}
