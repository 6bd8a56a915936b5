/*
 * Shows a forum post in a WebView and lets the viewer share it or, if they wrote it, delete it.
 * initView reads the post's fields from the launching intent, and the post loads with the current
 * user id and a from=app flag appended. The share button passes title, text, link and image to
 * OnekeyShare. The delete control is visible only when the post's uid matches the logged-in user;
 * it asks for confirmation, sends a delete request for aid, and on an "ok" result records
 * childPosition 1 in preferences and closes.
 */
package com.example.polytb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.constant.RequestUtil;
import com.example.polytb.loadview.ProgressWebView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class BbsInfoActivity extends BaseActivity {
	/**
	 * Filled from intent extras in initView; url is a base to which "&userid=..." and other
	 * parameters are appended, for both loading and sharing.
	 */
	private String url="";
	private String uid;
	private String title="";
	private String contextStr="";
	private String imgUrl="";
	private String aid;
	private ProgressWebView webView;
	private TextView bbsinfo_delete;
	private int  childPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bbsinfo_layout);
		initView();
		initEvent();
	}

	private void initView() {
		url=getIntent().getStringExtra("url");
		System.out.println(url);
		title=getIntent().getStringExtra("title");
		contextStr=getIntent().getStringExtra("context");
		imgUrl=getIntent().getStringExtra("imgUrl");
		uid=getIntent().getStringExtra("uid");
		aid=getIntent().getStringExtra("aid");
		childPosition=getIntent().getIntExtra("childPosition", 0);
		
		webView=(ProgressWebView) findViewById(R.id.bbsinfo_webview);
		
		bbsinfo_delete=(TextView) findViewById(R.id.bbsinfo_delete);
		
		
		// uid comes from the intent and must be non-null here. INVISIBLE rather than GONE keeps
		// the control's layout space for non-authors.
		if(uid.equals(userID())){
			bbsinfo_delete.setVisibility(View.VISIBLE);
		}else{
			bbsinfo_delete.setVisibility(View.INVISIBLE);
		}
		
		initWebView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		WebSettings settings = webView.getSettings();
		// Pages rely on script, so JavaScript is turned on; utf-8 is the fallback encoding for
		// pages that declare none.
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");

		// For example, url "…?id=9" with user 42 loads "…?id=9&userid=42&from=app".
		webView.loadUrl(url+"&userid="+userID()+"&from=app");// 网址
		webView.setWebViewClient(new MyWebViewClient());

	}

	private void initEvent() {
		findViewById(R.id.bbsinfo_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.bbsinfo_collectbtn).setOnClickListener(clickListener);
		bbsinfo_delete.setOnClickListener(clickListener);
		
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.bbsinfo_backbtn:
				finish();
				break;
			case R.id.bbsinfo_collectbtn:
				// Sharing needs both the text and the title; if either is null or empty a toast is
				// shown instead of the share dialog.
				if(!TextUtils.isEmpty(contextStr)&&!TextUtils.isEmpty(title)){
					showShare(false, null, false);
				}else{
					showShortToast("资源不存在");
				}
				break;
			case R.id.bbsinfo_delete:
				showHintDialog();
				break;
			}

		}
	};
	/**
	 * Builds and shows the share dialog. The click handler passes (false, null, false), so the
	 * dialog is not silent, the user picks the platform, and an image URL is shared rather than a
	 * screenshot. Shared links carry userid but not from=app.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url+"&userid="+userID());
		// text是分享文本
		oks.setText(contextStr);
		// With captureView the whole window is shared as an image; otherwise imgUrl is used,
		// falling back to a fixed default image when it is empty.
		if(captureView) {
			oks.setViewToShare(getWindow().getDecorView());
		} else {
			// imageUrl是图片的网络路径
			oks.setImageUrl(TextUtils.isEmpty(imgUrl)?"http://203.0.113.22:8009/Default/about_app.png":imgUrl);
		}

		// url是分享链接
		oks.setUrl(url+"&userid="+userID());

		oks.setSilent(silent);
		// A null platform leaves the choice of target to the user in the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setInstallUrl("http://www.mob.com");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");

		// 启动分享GUI
		oks.show(this);

	}

	// 记录网页标题
	public class WebChromeClients extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			System.out.println("title=" + title);
			titleBbs = title;
		}
	}

	String titleBbs;

	/**
	 * Shows the loading dialog before the asynchronous delete request for aid; the callbacks below
	 * dismiss it and handle request code 327.
	 */
	protected void delete() {
		showLoadingDialog("请稍等...");
		RequestUtil.bbsInfoDelete(aid, context, this);
	}
	
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		dismissLoadingDialog();
		if (reqCode == 327) {
			showShortToast("网络不给力");
		}
	};

	@Override
	public <T> void onSuccessCallBack2(int reqCode,
			ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		dismissLoadingDialog();
		if (reqCode == 327) {
			// Reads the "result" field of the response body; only the exact string "ok" counts as
			// a successful delete.
			String res = SmallFunction.getHttpBackString(
					result.result.toString(), "result");
	
			if (res.equals("ok")) {
				// Stores 1 under the "childPosition" preference key before closing, so the outcome
				// stays readable after this activity finishes.
				PreferencesUtils.putInt(context, "childPosition", 1);
				showShortToast("删除该话题成功");
				finish();
			}else{
				showShortToast("删除该话题失败");
			}
			
		}
		
	}

	
	/**
	 * Kept in a field so the button listeners can close the dialog. It is assigned after the
	 * listeners are built, but they run only after show(), by which time it is set.
	 */
	Dialog showHintDialog;
	void showHintDialog() {

		View view = View.inflate(context, R.layout.dialog_hint_layout, null);
		TextView hint_context = (TextView) view.findViewById(R.id.hint_context);
		hint_context.setText("是否删除该话题？");
		
		view.findViewById(R.id.hint_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(showHintDialog != null) {
							showHintDialog.cancel();
						}
						// The confirm dialog is closed first so that the loading dialog started by
						// delete() is not shown beneath it.
						delete();
					}
				});
		
		view.findViewById(R.id.hint_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(showHintDialog != null) {
							showHintDialog.cancel();
						}
					}
				});
		showHintDialog = DialogUtil.ShowDialog(context, view, null);
		showHintDialog.show();
	}
	
	
	/**
	 * Logs each navigation and returns the default, so links keep loading inside this WebView.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with an inline HTML message; no base URL is needed because
			// the message has no links.
			view.loadDataWithBaseURL(null, "加载失败,请检查网络", "text/html", "utf-8", null);
		}

	}
	
	

}
