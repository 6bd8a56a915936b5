/*
 * Activity base that builds a loading dialog and a reusable hint dialog in onCreate. It forwards
 * the HTTP callbacks to their "2" methods, except cache reads. A private method posts a signed
 * session check under request code 304 when a user is logged in. On a 304 reply with Code -4, it
 * shows a dialog that cannot be dismissed and offers password reset or login. Each button clears
 * the saved user before starting the next screen. Any other usable Data value is stored as the new
 * "loginstate" token.
 */
package com.example.polytb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.AppUtils;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.NetworkUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.activity.ForgetPwdActivity;
import com.example.polytb.activity.LoginActivty;
import com.example.polytb.dialog.FlippingLoadingDialog;
import com.example.polytb.dialog.HintDialog;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class BaseNHTTPActivity extends TAActivity implements
        HttpAsyncTask.HttpCallBack {

    /**
     * Assigned in onCreate; the button listeners reach it as BaseNHTTPActivity.this.context from
     * inside their anonymous classes.
     */
    public Context context ;
    protected FlippingLoadingDialog mLoadingDialog;
    /**
     * A single instance serves every showHintDialog call, so text and listener set earlier stay in
     * place when later calls pass null.
     */
    private HintDialog hintDialog;
    /**
     * Kept so either button of the -4 dialog can cancel it before starting the next activity.
     */
    private Dialog loginStateDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
        // Created with empty text; showHintDialog supplies the real content.
        hintDialog = new HintDialog(this,"");
    }

    
    /**
     * Sends nothing without a logged-in user. Otherwise it posts act 71011 with the user id,
     * device id, stored token, timestamp and a signature over act, userid, token and timestamp.
     */
    private void initJudgeLoginState(){
    	if(getYApplication().getUserInfo() != null){
    		String signature = "act=71011&userid=" + userID() + "&token=" + 
    				PreferencesUtils.getString(context, "loginstate")
    						+ "&timestamp=" + time();
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "71011");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("UDID", AppUtils.getDeviceID(context) + "");
			params.addBodyParameter("token", PreferencesUtils.getString(context, "loginstate",""));
			params.addBodyParameter("timestamp", time());
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature,"YOUR_SIGN_KEY"));
			// Code 304 marks this reply for the branch in onSuccessCallBack.
			HttpAsyncTask.post(context, 304, params,
					"http://203.0.113.22:8009/Start.aspx", false, null, this);
    	}
    }
    
    /**
     * Only delegates to the superclass, as do onConnect and onDisConnect below.
     */
    @Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onConnect(NetworkUtil.netType type) {
		super.onConnect(type);
	}
	@Override
    public void onDisConnect() {
        super.onDisConnect();
    }

    @Override
    public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
    	// Every response is forwarded first, including 304, so subclasses see it before the
    	// session handling runs.
    	onSuccessCallBack2(reqCode, result);
    	if(304 == reqCode){
    		String str = result.result.toString();
			// A Code of -4 opens the two-choice dialog. Any other code may refresh the stored
			// token instead.
			if(SmallFunction.getHttpBackString(str, "Code").equals("-4")){
				
				// The hint_login_state flag is set once and stays true on later -4 replies.
				if(!PreferencesUtils.getBoolean(context, "hint_login_state", false)){
					PreferencesUtils.putBoolean(context, "hint_login_state", true);
				}
				View view = View.inflate(context, R.layout.dialog_hint_layout, null);
				TextView contextText = (TextView)view.findViewById(R.id.hint_context);
				TextView cancelText = (TextView)view.findViewById(R.id.hint_cancel);
				TextView confirmText = (TextView)view.findViewById(R.id.hint_confirm);
				// The cancel slot becomes the reset-password choice and the confirm slot the
				// re-login choice. The message appends a prompt naming both.
				cancelText.setText("重置密码");
				confirmText.setText("重新登录");
				contextText.setText(SmallFunction.getHttpBackString(str, "Msg") + ",请重新登录或者重置密码");
				view.findViewById(R.id.hint_cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Cancels the dialog, clears saved user info and the application user,
						// then opens ForgetPwdActivity with loginstate=true. The user is cleared
						// only when a button is pressed, not when the dialog appears.
						if(loginStateDialog != null)
		    				loginStateDialog.cancel();
		    			PreferencesUtils.removeData(BaseNHTTPActivity.this.context, "save_user_info_key");
						getYApplication().setUserInfo(null);
		    			Intent i = new Intent(BaseNHTTPActivity.this.context, ForgetPwdActivity.class);
		    			i.putExtra("loginstate", true);
		    			startActivity(i);
					}
				});
				
				view.findViewById(R.id.hint_confirm).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same clearing as the other button, but the next screen is LoginActivty.
						if(loginStateDialog != null)
		    				loginStateDialog.cancel();
		    			PreferencesUtils.removeData(BaseNHTTPActivity.this.context, "save_user_info_key");
						getYApplication().setUserInfo(null);
		    			Intent i = new Intent(BaseNHTTPActivity.this.context, LoginActivty.class);
		    			i.putExtra("loginstate", true);
		    			startActivity(i);
					}
				});
				loginStateDialog = DialogUtil.ShowDialog(context, view, null);
				// Back and outside touches are both disabled, so the dialog stays until one of the
				// two buttons is pressed.
				loginStateDialog.setCancelable(false);
				loginStateDialog.setCanceledOnTouchOutside(false);
				loginStateDialog.show();
			}else if(!TextUtils.isEmpty(SmallFunction.getHttpBackString(str, "Data")) 
					&& !SmallFunction.getHttpBackString(str, "Data").equals("参数错误")){
				// A Data value that is non-empty and not the fixed error text replaces the stored
				// token read by the next check.
				PreferencesUtils.putString(context, "loginstate", SmallFunction.getHttpBackString(str, "Data"));
			}
    	}
    }

    @Override
    public void onStartCallBack(int reqCode) {
    	// Passed on unchanged, as are the failure, cancel and loading callbacks below.
    	onStartCallBack2(reqCode);
    }

    @Override
    public void onFailureCallBack(int reqCode, HttpException error, String msg) {
    	onFailureCallBack2(reqCode, error, msg);
    }

    @Override
    public void onCancelledCallBack(int reqCode) {
    	onCancelledCallBack2(reqCode);
    }

    @Override
    public void onLoadingCallBack(int reqCode, long total, long current,
            boolean isUploading) {
    	onLoadingCallBack2(reqCode, total, current, isUploading);
    }

	/**
	 * Cached content arriving here is neither forwarded nor used.
	 */
	@Override
	public void onReadCacheCallBack(int reqCode, String content) {
	}


	/**
	 * 显示等待
	 */
	protected void showLoadingDialog(String text) {
		// A null text leaves the dialog's current text in place.
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	/**
	 * 关闭等待
	 */
	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}
	/**
	 * 显示提示框
	 */
	protected void showHintDialog(String content, View.OnClickListener listener) {
		// A null content keeps the previous text, and a null listener keeps any listener set by an
		// earlier call.
		if (content != null) {
			hintDialog.setText(content);
		}
		if (listener != null) {
			hintDialog.setOnclickListener(listener);
		}
		hintDialog.show();
	}

	/**
	 * 关闭提示框
	 */
	protected void dismissHintDialog() {
		// Dismisses only when showing, so repeated calls do nothing.
		if (hintDialog.isShowing())
			hintDialog.dismiss();
	}
    
    /**
     * Uses the application's current user id when present. Otherwise it uses the saved user_id
     * preference, defaulting to "3".
     */
    protected String userID(){
    	return TAApplication.getApplication().getUserInfo() != null ? TAApplication.getApplication()
				.getUserInfo().getID() : PreferencesUtils.getString(context, "user_id", "3");
	}
    
    /**
     * Seconds since the epoch as text. For example, 1700000000500 ms gives "1700000000".
     */
    protected String time(){
    	return System.currentTimeMillis()/1000 + "";    	
    }
}
