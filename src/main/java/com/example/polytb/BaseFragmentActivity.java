/*
 * Abstract fragment-activity base that sends a signed session check when it is created with a
 * logged-in user, and acts on the server's reply. onCreate stores the activity as context, builds
 * the loading dialog and posts the request under code 304. Every HTTP callback is forwarded to its
 * matching "2" method, and the success path also handles 304. A Code of -4 clears the saved user,
 * shows a message dialog and, through the handler, opens the login screen two seconds later. Any
 * other usable Data value replaces the stored "loginstate" token.
 */
package com.example.polytb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.AppUtils;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.activity.LoginActivty;
import com.example.polytb.dialog.FlippingLoadingDialog;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 
 * 类功能描述: Fragment 基类
 */
public  abstract class BaseFragmentActivity extends TAFragmentActivity implements
        HttpAsyncTask.HttpCallBack {

    /**
     * Assigned in onCreate and null before it, so the handler, the login check and the userID
     * fallback must run after onCreate.
     */
    public Context context ;
    /**
     * Holds the dialog from the last -4 reply so the handler can cancel it before leaving for
     * login.
     */
    private Dialog loginStateDialog;
    protected FlippingLoadingDialog mLoadingDialog;
    /**
     * The no-argument constructor ties it to the looper of the thread that builds the activity.
     * Only message 10001 is acted on; any other message gets only the default handling.
     */
    private Handler handler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Posted by onSuccessCallBack 2000 ms after the -4 dialog appears. It cancels that
    		// dialog if it exists, then starts LoginActivty with the extra loginstate=true.
    		if(msg.what == 10001){
    			if(loginStateDialog != null)
    				loginStateDialog.cancel();
    			Intent intent = new Intent(context, LoginActivty.class);
    			intent.putExtra("loginstate", true);
    			startActivity(intent);
    		
    		}
    	}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =this;
        // Built here so showLoadingDialog and dismissLoadingDialog can use it without a null check
        // once onCreate has run.
        mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
        
        // Called after context is set, because building the request reads preferences and the
        // device id through it.
        initJudgeLoginState();
    }
    
    private void initJudgeLoginState(){
    	// With no user info in the application, no request is sent and no callback with code 304
    	// follows.
    	if(getYApplication().getUserInfo() != null){
    		// The signed text joins act, userid, token and timestamp in that order. The same act,
    		// userid and timestamp values also go into the body below.
    		String signature = "act=71011&userid=" + userID() + "&token=" + 
    				PreferencesUtils.getString(context, "loginstate")
    						+ "&timestamp=" + time();
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "71011");
			params.addBodyParameter("UDID", AppUtils.getDeviceID(context) + "");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("token", PreferencesUtils.getString(context, "loginstate",""));
			params.addBodyParameter("timestamp", time());
			params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature,"YOUR_SIGN_KEY"));
			// Request code 304 is how onSuccessCallBack recognises this reply, and this activity
			// receives the callbacks.
			HttpAsyncTask.post(context, 304, params,
					"http://203.0.113.22:8009/Start.aspx", false, null, this);
    	}
    }


    @Override
    public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
    	// Each response is forwarded first, whatever its code, so subclasses always see it before
    	// the session handling below.
    	onSuccessCallBack2(reqCode, result);
    	if(304 == reqCode){
    		String str = result.result.toString();
			// A Code of -4 takes the logout path. Any other code falls to the token-refresh
			// branch.
			if(SmallFunction.getHttpBackString(str, "Code").equals("-4")){
				
				// Sets the hint_login_state flag the first time; later -4 replies find it already
				// true.
				if(!PreferencesUtils.getBoolean(context, "hint_login_state", false)){
					PreferencesUtils.putBoolean(context, "hint_login_state", true);
				}
				View view = View.inflate(context, R.layout.dialog_hint_layout, null);
				TextView contextText = (TextView)view.findViewById(R.id.hint_context);
				TextView cancelText = (TextView)view.findViewById(R.id.hint_cancel);
				TextView confirmText = (TextView)view.findViewById(R.id.hint_confirm);
				LinearLayout hintLayout = (LinearLayout)view.findViewById(R.id.hint_layout);
				// The button row, the divider view and both buttons are hidden, leaving only the
				// server's Msg text.
				hintLayout.setVisibility(View.GONE);
				View  hintView = view.findViewById(R.id.hint_view);
				hintView.setVisibility(View.GONE);
				cancelText.setVisibility(View.GONE);
				confirmText.setVisibility(View.GONE);
				contextText.setText(SmallFunction.getHttpBackString(str, "Msg"));
				// The user is cleared before the dialog appears, so the logged-out state holds
				// even if the dialog is dismissed early.
				PreferencesUtils.removeData(context, "save_user_info_key");
				getYApplication().setUserInfo(null);
				loginStateDialog = DialogUtil.ShowDialog(context, view, null);
				// Back and outside touches may close the dialog, but the delayed message below
				// still opens the login screen.
				loginStateDialog.setCancelable(true);
				loginStateDialog.setCanceledOnTouchOutside(true);
				loginStateDialog.show();
				handler.sendEmptyMessageDelayed(10001, 2000);
			}else if(!TextUtils.isEmpty(SmallFunction.getHttpBackString(str, "Data")) 
					&& !SmallFunction.getHttpBackString(str, "Data").equals("参数错误")){
				// A Data value that is non-empty and not the fixed error text becomes the new
				// token. For example, Data "abc" is stored and sent as token by the next check.
				PreferencesUtils.putString(context, "loginstate", SmallFunction.getHttpBackString(str, "Data"));
			}
    	}
    }

    @Override
    public void onStartCallBack(int reqCode) {
    	// Passed on unchanged; the failure, cancel, loading and cache callbacks below follow the
    	// same pattern.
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

	@Override
	public void onReadCacheCallBack(int reqCode, String content) {
		onReadCacheCallBack2(reqCode, content);
	}

    public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// With no focused view there is no window token to hide the keyboard from, so the
			// method returns without action.
			View v = getCurrentFocus();
			if (v == null)
				return;
			IBinder binder = v.getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder, 0);
			}
		}
	}
    
    /**
	 * 显示等待
	 */
	protected void showLoadingDialog(String text) {
		// A null text keeps whatever text the dialog already has, starting with the one given in
		// onCreate.
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	/**
	 * 关闭等待
	 */
	protected void dismissLoadingDialog() {
		// Checking isShowing first lets callers dismiss the dialog without tracking whether it was
		// shown.
		if (mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}
	
	/**
	 * Prefers the id of the application's current user. Otherwise it reads the saved user_id
	 * preference, or returns "3" when none is saved.
	 */
	protected String userID(){
    	return TAApplication.getApplication().getUserInfo() != null ? TAApplication.getApplication()
				.getUserInfo().getID() : PreferencesUtils.getString(context, "user_id", "3");
	}
    
    /**
     * Unix time in whole seconds as text. For example, 1700000000999 ms divides to "1700000000",
     * dropping the milliseconds.
     */
    protected String time(){
    	return System.currentTimeMillis()/1000 + "";    	
    }
}
