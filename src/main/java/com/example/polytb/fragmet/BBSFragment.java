/*
 * Shows a forum web page with a publish button, and lets only logged-in users publish a topic or
 * follow links out of the page. The publish button and the two login-prompt buttons share one
 * click listener: when logged out it shows a reusable dialog that either opens the login screen or
 * closes itself. When called, initLoad sends a signed sign-status request (code 288), and the
 * success callback uses the server reply to update an image and the isSicn flag. A result with
 * code 273 is handled the same way. On resume, an application-wide flag set after publishing
 * triggers one page reload.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.activity.BbsInfoActivity;
import com.example.polytb.activity.LoginActivty;
import com.example.polytb.activity.PublishedTopicActivity;
import com.example.polytb.loadview.ProgressWebView;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

@SuppressLint("SetJavaScriptEnabled")
public class BBSFragment extends BaseFragment {

	ProgressBar bbs_loadimg;
	private ProgressWebView webView;
	/**
	 * Set to true when a 288 reply has a Code other than "1", and whenever a 273 reply is handled.
	 */
	private boolean isSicn = false;
    ImageView view;
	/**
	 * Created on the first login prompt and kept so later prompts re-show the same dialog.
	 */
	private Dialog logDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_bbs_layout, null);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both steps call getView(), which is non-null only after onCreateView has returned the
		// layout.
		initView();
		initEvent();
	}

	/**
	 * Runs the request only for a logged-in user, because the request body carries userID().
	 */
	protected void initLoad() {
		if(isLogin()){
			disposeWhetherSign();
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		bbs_loadimg = (ProgressBar) getView().findViewById(R.id.bbs_loadimg);
		webView = (ProgressWebView) getView().findViewById(R.id.bbs_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Build.VERSION.SDK is a string, so it is parsed before the check.
		// setMediaPlaybackRequiresUserGesture exists only from API 17.
		if (Integer.parseInt(Build.VERSION.SDK) >= 17) {
			settings.setMediaPlaybackRequiresUserGesture(true);
		}
		settings.setDefaultTextEncodingName("utf-8");
		initWebViewLoadUrl();
	}

	private void initWebViewLoadUrl(){
		// onResume also calls this to reload after publishing. Each call installs a new client,
		// which replaces the earlier one.
		webView.loadUrl("http://forum.example/zjjb.aspx?from=app&ver=1.0");
		webView.setWebViewClient(new MyWebViewClient());
	}
	
	private void initEvent() {
		getView().findViewById(R.id.bbs_publishedbtn).setOnClickListener(
				clickListener);
	}

	/**
	 * One listener serves the publish button in the layout and the OK and Cancel buttons of the
	 * login dialog, telling them apart by view id.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bbs_publishedbtn:
				if (isLogin()) {
					context.startActivity(new Intent(context,PublishedTopicActivity.class));
				} else {
					DetermineWhetherTheLogin();
				}
				break;
			case R.id.dialog_login_ok:
				colselogDialog();
				Intent login = new Intent(context, LoginActivty.class);
				startActivity(login);
				break;
			case R.id.dialog_login_cancel:
				colselogDialog();
				break;
			}
		}
	};
	public void switchFragment(Fragment targetFragment) {
	}
    /**
     * 签到请求
     */
	protected void disposeWhetherSign() {
		// The time is in whole seconds, as a string. For example, 12345678 ms gives "12345".
		String tempTime = System.currentTimeMillis() / 1000 + "";
		// The signed string must hold act, userid and timestamp in this order, with the same
		// values sent as body parameters.
		String string = "act=61011&userid="+ userID() + "&timestamp=" + tempTime;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "61011");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp", tempTime);
		System.out.println(string+"==="+SmallFunction.encryptionVooda(string, "<signing-key>"));
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(string, "<signing-key>"));
		// Request code 288 sends the reply to the 288 branch of onSuccessCallBack2.
		HttpAsyncTask.post(context, 288, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
    /**
     * 签到监听
     */
	protected void disposeSignListener(){
		// Acts only when logged out, by showing the login prompt and a toast.
		if (!isLogin()) {
			DetermineWhetherTheLogin();
			showShortToast("没有登录");
		}
	}
	
	/**
	 * Dispatches on the request code: 273 carries a sign result and 288 a sign status.
	 */
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if(273 == reqCode){
		  String sign=result.result.toString();
		  System.out.println(sign);
		  disposeSignResult(sign);
		}
		if(288 == reqCode){
			String whsign=result.result.toString();	
			System.out.println(whsign);
			// A Code of "1" shows bbs_img. Any other value marks the user as signed and shows
			// bbs_is_img.
			if(SmallFunction.getHttpBackString(whsign, "Code").equals("1")){
				view.setImageResource(R.drawable.bbs_img);
			}else{
				isSicn = true;
				view.setImageResource(R.drawable.bbs_is_img);
			}
		}
	}
	/**
	 * Sets isSicn and shows bbs_is_img whatever the Code is, then toasts the reply's Msg field.
	 */
	private void disposeSignResult(String sign) {
		isSicn = true;
		if(SmallFunction.getHttpBackString(sign, "Code").equals("1")){
			view.setImageResource(R.drawable.bbs_is_img);
		}else{
			view.setImageResource(R.drawable.bbs_is_img);
		}
		showShortToast(SmallFunction.getHttpBackString(sign, "Msg"));
	}
	
	/**
	 * Only 273 failures show a toast. A failed 288 request changes nothing here.
	 */
	public void onFailureCallBack2(int reqCode, HttpException error,
			String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(273==reqCode){
			showShortToast("网络不给力");
		}
	}
	
	/**
	 * Logged in means the application currently holds user info.
	 */
	protected boolean isLogin() {
		return getYApplication().getUserInfo() != null;
	}
	  @Override
	public void onResume() {
		super.onResume();
		if(TAApplication.isPublishedTopic){
			initWebViewLoadUrl();
			// Clearing the flag right after reloading makes the reload happen once for each
			// publish.
			TAApplication.isPublishedTopic=false;
		}
	}
	/**
	 *@功能说明： 弹出是否登陆窗口
	 */
	private void DetermineWhetherTheLogin() {

		// A new view is inflated and wired on every call, but the dialog is built only from the
		// first one. Later calls just show the existing dialog.
		View logView = View.inflate(context, R.layout.dialog_login_layout, null);
		logView.findViewById(R.id.dialog_login_ok).setOnClickListener(
				clickListener);
		logView.findViewById(R.id.dialog_login_cancel).setOnClickListener(
				clickListener);

		if (null == logDialog) {
			logDialog = DialogUtil.ShowDialog(context, logView, null);
			logDialog.show();
		} else {
			logDialog.show();
		}
	}
	
    /**
     * Intercepts every link the page tries to open. It always returns true, so the web view itself
     * never navigates.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	 System.out.println(url);
        	 if(TAApplication.getApplication().getUserInfo()!=null){
           	  view.getSettings().setJavaScriptEnabled(true); 
           	  Intent intent;
              try{
                  // Compares the part before the first "=" with the detail-page prefix. For
                  // example, "...zjjbxq.aspx?id=42" opens BbsInfoActivity with the full URL. Other
                  // links do nothing. Any exception also opens the URL in BbsInfoActivity.
                  if(url.split("\\=")[0].equals("http://203.0.113.10:8080/zjjbxq.aspx?id")){
                      intent = new Intent(context,BbsInfoActivity.class);
                      intent.putExtra("url",url);
                      startActivity(intent);
                  }
              }catch (Exception e){
                  intent = new Intent(context,BbsInfoActivity.class);
                  intent.putExtra("url",url);
                  startActivity(intent);
              }


           	 }else{
           		// For logged-out users no activity starts and JavaScript is switched off for the
           		// page.
           		view.getSettings().setJavaScriptEnabled(false);
           	 }
           	 return true;
            }
        @Override
        public void onReceivedError(WebView view, int errorCode,
        		String description, String failingUrl) {
        	super.onReceivedError(view, errorCode, description, failingUrl);
        	// Replaces the failed page with a plain text message.
        	view.loadDataWithBaseURL(null, "加载失败,请检查网络", "text/html", "utf-8", null);
        }
    }

    /**
     * 关闭登陆窗口
     */
	protected void colselogDialog() {
		// The dialog exists only after the first prompt. Cancel keeps the instance so it can be
		// shown again.
		if (null != logDialog) {
			logDialog.cancel();
		}
	}
}
