/*
 * Handles phone-and-password login and third-party authorized login, then sends the user on
 * according to where the login was started. JudgeNull checks the input and LoginLoadNet posts
 * request code 3. A third-party button starts a ShareSDKAuthorizLogin that reports back through
 * mHandler, which calls RegistAuthorizUser to post request code 9. Both replies arrive in
 * onSuccessCallBack2, where Code 1 leads to startActivitys for navigation and disposeResult for
 * storing the token and user data. mDirection is read once in initView and is used by both
 * startActivitys and the back handling.
 */
package com.example.polytb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.trinea.android.common.util.AppUtils;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ShareSDKAuthorizLogin;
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

public class LoginActivty extends BaseActivity {

	private EditText mPhone, mPwd;
	/**
	 * Value of the "direction" intent extra. Null or empty means MainActivity, and "exit", "cart",
	 * "productdetails" and "person" each pick their own path in startActivitys.
	 */
	private String mDirection;
	/**
	 * Message what codes that mHandler handles for completed, cancelled and failed authorization.
	 */
	private final int AUTHORIZ_COMPLETE = 1;
	private final int AUTHORIZ_CANCEL = 2;
	private final int AUTHORIZ_ERROR = 3;

	private CheckBox log_remember_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_layout);
		initView();
		initEvent();
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);

		// Code 3 is the phone login. The phone number is saved before the result is checked, so it
		// is prefilled next time even after a failed login. The password is saved only while the
		// remember flag is set.
		if (reqCode == 3) {

			PreferencesUtils
					.putString(context, "phoneNum", mPhone.getText().toString());
			if (PreferencesUtils.getBoolean(context, "remember_pwd", false)) {
				PreferencesUtils.putString(context, "password", mPwd.getText()
						.toString());
			}

			String response = result.result.toString();
			System.out.println(response);

			// Code is parsed as an integer, and only 1 leads to navigation and storage.
			// startActivitys calls finish(), which does not stop this method, so disposeResult
			// still runs afterwards.
			switch(Integer.valueOf(SmallFunction.getHttpBackString(response, "Code"))){
			case 1:
				startActivitys();
				disposeResult(response);
				break;
			}

			showShortToast(SmallFunction.getHttpBackString(response, "Msg"));
		}

		// Code 9 is the third-party login. Navigation needs Code "1" compared as a string, while
		// disposeResult is called for any code and stores data only on "1".
		if (reqCode == 9) {
			String authoriz = result.result.toString();
			System.out.println(authoriz);
			if ("1".equals(SmallFunction.getHttpBackString(authoriz, "Code"))) {
				startActivitys();
			}
			disposeResult(authoriz);
		}

		// Reached for every request code, so the dialog opened before either post is closed
		// whatever the reply.
		dismissLoadingDialog();
	}

	/**
	 * Example: "cart" sets isCart and opens ShoppingCartActivity. "exit" and "person" both clear
	 * isCart, set isLoadCart and open MainActivity. Null or empty opens MainActivity and leaves
	 * the flags untouched.
	 */
	protected void startActivitys() {
		Intent intent = null;
		if (TextUtils.isEmpty(mDirection)) {
			intent = new Intent(context, MainActivity.class);
		} else if (mDirection.equals("exit")) {
			TAApplication.isCart = false;
			TAApplication.isLoadCart = true;
			intent = new Intent(context, MainActivity.class);
		} else if (!TextUtils.isEmpty(mDirection) && mDirection.equals("cart")) {
			TAApplication.isCart = true;
			intent = new Intent(context, ShoppingCartActivity.class);
		} else if (!TextUtils.isEmpty(mDirection)
				&& mDirection.equals("productdetails")) {
			// 从商品详情进入登录：记录来源标记，直接关闭登录界面
			PreferencesUtils.putInt(context, "login_details", 1);
			TAApplication.isCart = true;
		} else if (!TextUtils.isEmpty(mDirection)
				&& mDirection.equals("person")) {
			TAApplication.isCart = false;
			TAApplication.isLoadCart = true;
			intent = new Intent(context, MainActivity.class);
		}

		// With no intent, as for "productdetails" or any unlisted direction, the activity only
		// finishes and the screen below shows again.
		if (intent != null) {
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 登录成功删除头像
	 * 
	 * @param ID
	 */
	private void deleteAvatar(String ID) {
		// The path is SDPATH, then the user ID, then a fixed suffix and ".png", so each user has a
		// separate file.
		FileUtils.deleteFile(FileUtils.SDPATH + ID
				+ "jutongbao_succeed" + ".png");
	}

	/**
	 * On Code "1" it stores the whole response under save_user_info_key, Data.token under
	 * loginstate, the parsed user on the application object and the first level entry. The Msg
	 * toast is shown for any code.
	 */
	public void disposeResult(String Responsestring) {
		if (SmallFunction.getHttpBackString(Responsestring, "Code").equals("1")) {
			PreferencesUtils
					.putString(context, "save_user_info_key", Responsestring);
			PreferencesUtils.putString(context, "loginstate",
					SmallFunction.getSecondHttpBackString(Responsestring, "Data", "token"));

			String userinfoText = SmallFunction.getSecondHttpBackString(Responsestring, "Data",
					"userinfo");

			String userinLevelText = SmallFunction.getSecondHttpBackString(Responsestring, "Data",
					"userdetails");

			// 解析用户基本资料
			if (userinfoText != null && !userinfoText.equals("")) {

				// Runs only when Data.userinfo is non-empty. The parsed ID is then saved as
				// user_id and used to delete that user's avatar file.
				Type usertype = new TypeToken<UserInfo>() {
				}.getType();
				UserInfo userInfo = SmallFunction.getUserInfoModel(Responsestring, "Data",
						"userinfo", usertype);
				getYApplication().setUserInfo(userInfo);
				saveUserID(userInfo.getID());
				deleteAvatar(userInfo.getID());
			}

			if (userinLevelText != null && !userinLevelText.equals("")) {

				Type userLeveltype = new TypeToken<List<UserLevelIntegralInfo>>() {
				}.getType();
				List<UserLevelIntegralInfo> userLevelInfo = SmallFunction.NewlistKeyMaps(
						Responsestring, "Data", "userdetails", userLeveltype);
				// Only the first entry is kept. A null or empty list leaves the stored level data
				// unchanged.
				if (userLevelInfo != null && !userLevelInfo.isEmpty()) {
					getYApplication().setUserLevelIntegralInfo(userLevelInfo.get(0));
					PreferencesUtils.putString(context, "LevelIntegralInfo",
							userLevelInfo.get(0).getTotalintegral());
				}
			}

		}
		showShortToast(SmallFunction.getHttpBackString(Responsestring, "Msg"));
	}

	protected void saveUserID(String userinfo) {
		PreferencesUtils.putString(context, "user_id", userinfo);
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		// Only the two login requests close the dialog here. Other codes are left to the base
		// class.
		if (reqCode == 3 || reqCode == 9) {
			dismissLoadingDialog();
			showShortToast("网络不给力");
		}
	}

	private void initView() {
		mPhone = (EditText) findViewById(R.id.log_log_phone);
		mPwd = (EditText) findViewById(R.id.log_log_pwd);
		mDirection = getIntent().getStringExtra("direction");
		mPhone.setText(PreferencesUtils.getString(context, "phoneNum", ""));

		log_remember_pwd = (CheckBox) findViewById(R.id.log_remember_pwd);
		log_remember_pwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Written at once on each toggle. onSuccessCallBack2 reads it after a
						// login reply to decide whether to store the password.
						if (isChecked) {
							PreferencesUtils.putBoolean(context,
									"remember_pwd", true);
							log_remember_pwd
									.setBackgroundResource(R.drawable.cb_checked);
						} else {
							PreferencesUtils.putBoolean(context,
									"remember_pwd", false);
							log_remember_pwd
									.setBackgroundResource(R.drawable.cb_uncheck);
						}
					}
				});

		if (PreferencesUtils.getBoolean(context, "remember_pwd", false)) {
			log_remember_pwd.setBackgroundResource(R.drawable.cb_checked);
			mPwd.setText(PreferencesUtils.getString(context, "password",""));
		}
	}

	private void initEvent() {
		findViewById(R.id.login_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.log_login_btn).setOnClickListener(clickListener);
		findViewById(R.id.log_register_btn).setOnClickListener(clickListener);
		findViewById(R.id.log_forgetpwd_btn).setOnClickListener(clickListener);

		findViewById(R.id.login_qq).setOnClickListener(clickListener);
		findViewById(R.id.login_wx).setOnClickListener(clickListener);
		findViewById(R.id.login_wb).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_backbtn:
				disposeBackListener();
				break;
			case R.id.log_login_btn:
				JudgeNull();
				break;
			case R.id.log_register_btn:
				startActivity(new Intent(context, RegisterActivity.class));
				break;
			case R.id.log_forgetpwd_btn:
				startActivity(new Intent(context, ForgetPwdActivity.class));
				break;
			case R.id.login_qq:
				new ShareSDKAuthorizLogin(context, mHandler, "QQ");
				break;
			case R.id.login_wx:
				new ShareSDKAuthorizLogin(context, mHandler, "Wechat");
				break;
			case R.id.login_wb:
				new ShareSDKAuthorizLogin(context, mHandler, "SinaWeibo");
				break;
			}
		}
	};

	/**
	 * Checks run in order: phone not empty, phone in mobile format, password not empty. The first
	 * check that fails shows its toast, and no request is sent.
	 */
	protected void JudgeNull() {

		String phone = mPhone.getText().toString();
		String pwd = mPwd.getText().toString();

		if (!TextUtils.isEmpty(phone)) {
			if (SmallFunction.isMobileNO(phone)) {
				if (!TextUtils.isEmpty(pwd)) {
					showLoadingDialog("正在登录,请稍后...");
					LoginLoadNet(phone, pwd);
				} else {
					showShortToast("密码输入为空");
				}
			} else {
				showShortToast("账号格式不正确");
			}
		} else {
			showShortToast("账号输入为空");
		}
	}

	/**
	 * "exit" goes through startActivitys. Otherwise MainActivity opens only when the caller passed
	 * loginstate true, and the activity finishes in every case.
	 */
	protected void disposeBackListener() {
		if (!TextUtils.isEmpty(mDirection) && mDirection.equals("exit")) {
			startActivitys();
		} else {
			if (getIntent().getBooleanExtra("loginstate", false)) {
				startActivity(MainActivity.class);
				finish();
			} else {
				finish();
			}
		}

	}

	private void LoginLoadNet(String phone, String pwd) {

		String UDID = AppUtils.getDeviceID(context) + "";
		String time = System.currentTimeMillis() / 1000 + "";
		// One timestamp in whole seconds is used for both the signed text and the parameter. The
		// text is act=10002&password=<encrypted>&timestamp=<seconds>, so phone and UDID are sent
		// but not signed.
		String signature = "act=" + "10002" +"&password="+ SmallFunction.encryption(pwd)
				+"&timestamp="+time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "10002");
		params.addBodyParameter("UDID", UDID);
		params.addBodyParameter("password", SmallFunction.encryption(pwd));
		params.addBodyParameter("phonenum", phone);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGNATURE_KEY"));

		System.out.println("act:" + "10002"
				+ "phonenum:"
				+ phone + "time:" + System.currentTimeMillis() / 1000);

		HttpAsyncTask.post(context, 3, params, "http://203.0.113.10:8009/Start.aspx",
				false, null, this);
	}

	/**
	 * The platform's stored user ID is sent as App_Key along with the name and icon URL. The
	 * signature covers act, App_Key, LoginType and the timestamp.
	 */
	protected void RegistAuthorizUser(Platform plt, int LoginType) {

		showLoadingDialog("授权成功,正在登录...");

		PreferencesUtils.putString(context, "regist_authoriz_accounts",
				"第三方账号");
		String App_Key = plt.getDb().getUserId();
		String username = plt.getDb().getUserName();
		String loginurl = plt.getDb().getUserIcon();

		System.out.println("App_Key=" + App_Key + "username=" + username
				+ "loginurl=" + loginurl);

		String time = System.currentTimeMillis() / 1000 + "";
		String signature = "act=" + "10030"
				+ "&App_Key=" + App_Key + "&LoginType=" + LoginType
				+ "&timestamp=" + time;

		RequestParams params = new RequestParams();

		params.addBodyParameter("act", "10030");
		params.addBodyParameter("App_Key", App_Key);
		params.addBodyParameter("UDID", AppUtils.getDeviceID(context) + "");
		params.addBodyParameter("LoginType", LoginType + "");
		params.addBodyParameter("username", username);
		params.addBodyParameter("loginurl", loginurl);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "YOUR_SIGNATURE_KEY"));

		HttpAsyncTask.post(context, 9, params, "http://203.0.113.10:8009/Start.aspx",
				false, null, this);
	}

	/**
	 * For AUTHORIZ_COMPLETE, obj must be the Platform and arg1 the login type. Any other what
	 * value is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTHORIZ_COMPLETE:
				showShortToast("授权成功");
				RegistAuthorizUser((Platform) msg.obj, msg.arg1);
				break;
			case AUTHORIZ_CANCEL:
				showShortToast("授权取消");
				break;
			case AUTHORIZ_ERROR:
				showShortToast("授权失败");
				break;
			}
		};
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		View focus = getCurrentFocus();
		return focus != null && manager.hideSoftInputFromWindow(
				focus.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		disposeBackListener();
	}
}
