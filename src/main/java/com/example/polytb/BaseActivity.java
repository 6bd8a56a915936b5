/*
 * Base activity that prepares shared loading and hint dialogs and, on creation, checks whether the
 * logged-in session is still accepted by the server. The check is a signed POST with request code
 * 304 whose callbacks come back to this class. Each HttpCallBack method first forwards to its
 * matching ...2 method, and onSuccessCallBack then handles code 304. A Code of "-4" clears the
 * stored user, shows the server's message and opens LoginActivty after two seconds through the
 * handler. Any other reply may refresh the token kept under the "loginstate" preference.
 */
package com.example.polytb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.AppUtils;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.NetworkUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.activity.LoginActivty;
import com.example.polytb.dialog.FlippingLoadingDialog;
import com.example.polytb.dialog.HintDialog;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class BaseActivity extends TAActivity implements HttpAsyncTask.HttpCallBack {
	public Context context;
	protected FlippingLoadingDialog mLoadingDialog;
	private HintDialog hintDialog;
	private Dialog loginStateDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the dialogs are built and before initJudgeLoginState, which reads preferences
		// through it.
		context = this;
		mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
		hintDialog = new HintDialog(this, "");
		hintDialog.setCancelable(true);
		hintDialog.setCanceledOnTouchOutside(true);
		initJudgeLoginState();
	}

	/** 进入程序判断是否用户是否被挤下 */
	private void initJudgeLoginState() {
		if (getYApplication().getUserInfo() != null) {
			// The signed string joins act, userid, token and timestamp in this order; the same
			// values go into the body so the server can recompute the signature.
			String signA = "act=71011&userid=" + userID() + "&token="
					+ PreferencesUtils.getString(context, "loginstate") + "&timestamp=" + time();
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "71011");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("UDID", AppUtils.getDeviceID(context) + "");
			params.addBodyParameter("token", PreferencesUtils.getString(context, "loginstate", ""));
			params.addBodyParameter("timestamp", time());
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(signA, "SIGN_KEY_PLACEHOLDER"));
			// Request code 304 marks this request in onSuccessCallBack; passing this routes its
			// callbacks back to this activity.
			HttpAsyncTask.post(context, 304, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
	}

	public void finish() {
		super.finish();
	}

	public void onConnect(NetworkUtil.netType type) {
		super.onConnect(type);
	}

	public void onDisConnect() {
		super.onDisConnect();
	}

	@Override
	public void onReadCacheCallBack(int supertCode, String result) {

	}

	@Override
	public <T> void onSuccessCallBack(int supertCode, ResponseInfo<T> result) {
		// The ...2 hook runs for every request code before the session check below.
		onSuccessCallBack2(supertCode, result);
		if (304 == supertCode) {
			String httpStr = result.result.toString();
			if (SmallFunction.getHttpBackString(httpStr, "Code").equals("-4")) {// 需要退出重登录
				// Records in preferences that the user was shown the session-ended notice.
				if (!PreferencesUtils.getBoolean(context, "hint_login_state", false)) {
					PreferencesUtils.putBoolean(context, "hint_login_state", true);
				}
				View view = View.inflate(context, R.layout.dialog_hint_layout, null);
				TextView hint_context = (TextView) view.findViewById(R.id.hint_context);
				TextView hint_cancel = (TextView) view.findViewById(R.id.hint_cancel);
				TextView hint_confirm = (TextView) view.findViewById(R.id.hint_confirm);
				LinearLayout hint_l = (LinearLayout) view.findViewById(R.id.hint_layout);
				// The button row and divider are hidden so the dialog shows only the server's
				// message.
				hint_l.setVisibility(View.GONE);
				View hint_view = (View) view.findViewById(R.id.hint_view);
				hint_view.setVisibility(View.GONE);
				hint_context.setText(SmallFunction.getHttpBackString(httpStr, "Msg"));
				// Clearing both the saved and the in-memory user makes userID fall back to
				// preferences and makes later onCreate calls skip the check.
				PreferencesUtils.removeData(context, "save_user_info_key");
				getYApplication().setUserInfo(null);
				loginStateDialog = DialogUtil.ShowDialog(context, view, null);
				loginStateDialog.setCancelable(true);
				loginStateDialog.setCanceledOnTouchOutside(true);
				loginStateDialog.show();
				// After 2000 ms the handler closes the dialog and opens the login screen.
				handler.sendEmptyMessageDelayed(10001, 2000);
			} else {// 继续返回登录签名
				// The Data value is stored as the new token only when it is non-empty and is not
				// the parameter-error text.
				if (!TextUtils.isEmpty(SmallFunction.getHttpBackString(httpStr, "Data"))&&!SmallFunction.getHttpBackString(httpStr, "Data").equals("参数错误")) {
					PreferencesUtils.putString(context, "loginstate", SmallFunction.getHttpBackString(httpStr, "Data"));

				}
			}

		}
	}

	/**
	 * Only message 10001 is acted on; the login screen gets the extra loginstate=true.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10001) {
				if (loginStateDialog != null) {
					loginStateDialog.cancel();
				}
				Intent intent = new Intent(context, LoginActivty.class);
				intent.putExtra("loginstate", true);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onStartCallBack(int supertCode) {
		onStartCallBack2(supertCode);
	}

	@Override
	public void onFailureCallBack(int supertCode, HttpException error, String msg) {
		onFailureCallBack2(supertCode, error, msg);
	}

	public void onCancelledCallBack(int supertCode) {
		onCancelledCallBack2(supertCode);
	}

	public void onLoadingCallBack(int supertCode, long total, long current, boolean isUploading) {
		onLoadingCallBack2(supertCode, total, current, isUploading);
	}

	/**
	 * A null hint keeps the current text, which starts as the one set in onCreate.
	 */
	protected void showLoadingDialog(String hint) {
		if (hint != null) {
			mLoadingDialog.setText(hint);
		}
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void showHintDialog(String text, View.OnClickListener listener) {
		if (text != null) {
			hintDialog.setText(text);
		}
		// A null listener keeps whatever listener was set before.
		if (listener != null) {
			hintDialog.setOnclickListener(listener);
		}
		hintDialog.show();
	}

	protected void dismissHintDialog() {
		if (hintDialog.isShowing()) {
			hintDialog.dismiss();
		}
	}

	/**
	 * With no user in the application, the "user_id" preference is used, defaulting to "3".
	 */
	protected String userID() {
		String user_id = "";
		if (TAApplication.getApplication().getUserInfo() != null) {
			user_id = TAApplication.getApplication().getUserInfo().getID();
		} else {
			user_id = PreferencesUtils.getString(context, "user_id", "3");
		}

		return user_id;
	}

	/** 获取当前时间戳 */
	protected String time() {
		// Seconds since the epoch as text, e.g. 1234567 ms gives "1234".
		long timestamp = System.currentTimeMillis() / 1000;
		return timestamp + "";

	}
}
