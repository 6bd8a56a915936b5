/*
 * Shows one article page in a full-screen WebView, chosen by the "id" extra, and lets a logged-in
 * user mark it as a favourite or share it. onCreate sets up the views and click handlers. If a
 * user is logged in, it then asks the server whether the article is already collected (request
 * code 264); collect and uncollect taps post codes 263 and 265. onSuccessCallBack2 flips isCollect
 * and the star icon when the reply's Code is "1". myWebChromeClient moves HTML5 fullscreen video
 * into video_fullView and back, and the back button and back key check that state first.
 */
package com.example.polytb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.common.util.DensityUtil;
import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

@SuppressLint("SetJavaScriptEnabled")
public class LearningClassInfoActivity extends BaseActivity {
	private WebView webview;
	private ProgressBar progressbar;
	WebSettings settings;
	private ImageView collectImg; 
	/**
	 * true means the article is not yet collected, so the next tap sends the collect request;
	 * false means the next tap sends the uncollect request.
	 */
	private boolean isCollect = true; // 标识当前收藏状态
	private String type;
	private String id;
	private String title;
	private FrameLayout video_fullView;
	private myWebChromeClient xwebchromeclient;
	/**
	 * Non-null only while a page video is in fullscreen; inCustomView reads this to decide what
	 * back does.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private LinearLayout learningclassinfo_top_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_learningclassinfo_layout);
		
		initView();
		initEvent();
		initLoad();
	}

	/**
	 * Runs only for a logged-in user and only refreshes the icon; a guest sees the default icon
	 * until they log in and reopen the page.
	 */
	private void initLoad() {
		if(isJudeLogin()){
			// Seconds, not milliseconds: 5,000 ms since the epoch becomes "5". The same string
			// goes into both the body and the signed text, so they must match.
			String	timestamp = (System.currentTimeMillis() / 1000)+"";
			
			// Signed text joins the same four fields that are posted, in the order act, userid,
			// tid, timestamp, so the signature covers exactly what the request carries.
			String sign = "act="+"61003"+"&userid="+userID()+"&tid="+id+"&timestamp="+timestamp;
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "61003");
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("tid", id);
			params.addBodyParameter("timestamp", timestamp);
			params.addBodyParameter("signature",SmallFunction.encryptionVooda(sign, "YOUR_SIGN_KEY"));
			// Request code 264 routes the reply to the status branch of onSuccessCallBack2, which
			// only ever turns the icon to collected.
			HttpAsyncTask.post(context, 264, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		// id feeds the page URL, the share links and every request; type, when present, switches
		// back handling and share text to their fixed variants.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("text");
		type = getIntent().getStringExtra("type");
		
		
		learningclassinfo_top_layout = (LinearLayout) findViewById(R.id.learningclassinfo_top_layout);
		collectImg = (ImageView)findViewById(R.id.learningclassinfo_collectbtn);
		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		webview = (WebView) findViewById(R.id.learningclassinfo_webview);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		
		// Full screen width and three density-scaled pixels tall at the top-left of the WebView;
		// at density 2.0 the bar is 6 px high.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(DialogUtil.getScreenWidth(context), (int)(DensityUtil.getDensity(context) * 3), 0, 0));
		Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressbar.setProgressDrawable(drawable);
		webview.addView(progressbar);
		
		settings = webview.getSettings();
		//启用Javascript
		settings.setJavaScriptEnabled(true);
		// The media-gesture setting exists only from API 17, so older devices skip it.
		if (Integer.parseInt(Build.VERSION.SDK) >= 17) {
			this.settings.setMediaPlaybackRequiresUserGesture(true);
		}
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		settings.setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setSavePassword(true);
		webview.getSettings().setSaveFormData(true);
		//启用地理定位
		webview.getSettings().setGeolocationEnabled(true);
		//设置定位的数据库路径
		webview.getSettings().setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webviewLoad();
	}
	
	/**
	 * Clients are attached before loadUrl so progress and error callbacks see the first load.
	 */
	protected void webviewLoad() {
		xwebchromeclient = new myWebChromeClient();
		webview.setWebChromeClient(xwebchromeclient);
		webview.setWebViewClient(new MyWebViewClient());
		webview.loadUrl("http://wap.site.example/wzxq.aspx?id="+Uri.encode(id)+"&from=app");
		System.out.println("http://wap.site.example/wzxq.aspx?id="+Uri.encode(id)+"&from=app");
		
	}

	private void initEvent() {
		findViewById(R.id.learningclassinfo_backbtn).setOnClickListener(clickListener);
		collectImg.setOnClickListener(clickListener);
		findViewById(R.id.learningclassinfo_sharebtn).setOnClickListener(clickListener);
	}

	/**
	 * Shared by the page buttons and by the login dialog's two buttons, which
	 * DetermineWhetherTheLogin wires to this same listener.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.learningclassinfo_backbtn:
				if (inCustomView()) {
					hideCustomView();
					break;
				}
				// A non-null type starts WelcomeActivity only when the application holds no
				// activity reference; otherwise, and when type is null, the page is blanked and
				// this screen finishes.
				if(type != null){
					if(TAApplication.getApplication().activity != null){
						finish();
					}else{
						startActivity(WelcomeActivity.class);
						webview.loadUrl("about:blank");
						finish();
					}
				}else{
					webview.loadUrl("about:blank");
					finish();
				}
				break;
			case R.id.learningclassinfo_collectbtn:    //收藏
				disposeCollectListener();
				break;
			case R.id.learningclassinfo_sharebtn:        //分享
				showShare(true, null, false);
				break;
			
			case R.id.dialog_login_cancel:			//取消登录界面
				colselogDialog();
				break;
			// Closes the prompt before opening the login screen so it is not left showing on
			// return.
			case R.id.dialog_login_ok:						//马上登录界面
				colselogDialog();
				Intent login = new Intent(context, LoginActivty.class);
				startActivity(login);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * captureView chooses between sharing a snapshot of the window and sharing an image URL;
	 * platform, when non-null, targets one platform directly.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		OnekeyShare oks = new OnekeyShare();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://wap.site.example/wzxq.aspx?id="+Uri.encode(id)+"&cid="+Uri.encode(getIntent().getStringExtra("cid")));
		// text是分享文本，所有平台都需要这个字段
		if (!TextUtils.isEmpty(type)) {
			oks.setText("权威的珠宝学院，海量珠宝专业知识库");
		}else{
			oks.setText(getIntent().getStringExtra("context"));
		}
		
		
		if (captureView) {
			oks.setViewToShare(getWindow().getDecorView());
		} else {
			if (!TextUtils.isEmpty(type)) {
				oks.setImageUrl("http://203.0.113.10:8009/Default/jtbIcon@2x.png");
			}else{
				oks.setImageUrl("http://img.site.example"+getIntent().getStringExtra("url"));
			}
		}
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://wap.site.example/wzxq.aspx?id="+Uri.encode(id)+"&cid="+Uri.encode(getIntent().getStringExtra("cid")));

		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();

		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();

		oks.setInstallUrl("http://www.mob.com");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		// 启动分享GUI
		oks.show(context);
	}
	
	/**
	 * Not logged in shows the login prompt instead of sending anything.
	 */
	protected void disposeCollectListener() {
		if(isJudeLogin()){
			String act ;
			int code;
			// isCollect true picks act 61002 with code 263, false picks 61007 with code 265, so
			// the reply lands in the matching branch of onSuccessCallBack2.
			if(isCollect){
				act = "61002";
				code = 263;
			}else{
				act = "61007";
				code = 265;
			}
			// The loading dialog stays up until onSuccessCallBack2 dismisses it.
			showLoadingDialog("提交中...");
			String	timestamp = (System.currentTimeMillis() / 1000)+"";
			
			String sign = "act="+act+"&userid="+userID()+"&tid="+id+"&timestamp="+timestamp;
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", act);
			params.addBodyParameter("userid", userID());
			params.addBodyParameter("tid", id);
			params.addBodyParameter("timestamp", timestamp);
			params.addBodyParameter("signature",SmallFunction.encryptionVooda(sign, "YOUR_SIGN_KEY"));
			HttpAsyncTask.post(context, code, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		}else{
			DetermineWhetherTheLogin();
		}
	}
	
	/**
	 * Created once on first use and reused for later prompts.
	 */
	private Dialog logDialog;

	/**
	 * A fresh view is inflated on each call, but only the first becomes the dialog's content;
	 * later calls just show the existing dialog.
	 */
	private void DetermineWhetherTheLogin() {
		View logView = View.inflate(context, R.layout.dialog_login_layout, null);
		logView.findViewById(R.id.dialog_login_ok).setOnClickListener(clickListener);
		logView.findViewById(R.id.dialog_login_cancel).setOnClickListener(clickListener);
		if(logDialog == null){
			logDialog = DialogUtil.ShowDialog(context, logView, null);
			logDialog.show();
		}else{
			logDialog.show();
		}
	}
	
	protected void colselogDialog(){
		if (logDialog != null) {
			logDialog.cancel();
		}
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Dismissed for every request code, including 264, for which no loading dialog was shown.
		dismissLoadingDialog();
		// Success for a collect sets isCollect to false, so the next tap uncollects; the server's
		// Msg is shown whether or not Code is "1".
		if(reqCode == 263){   //Act:61002		收藏
			String collect = result.result.toString();
			System.out.println(collect);
			if(SmallFunction.getHttpBackString(collect, "Code").equals("1")){
				isCollect = false;
				collectImg.setImageResource(R.drawable.sc_is);
			}
			showShortToast(SmallFunction.getHttpBackString(collect, "Msg"));
		}
		
		if(reqCode == 265){   //Act:61007		取消收藏
			String collect = result.result.toString();
			System.out.println(collect);
			if(SmallFunction.getHttpBackString(collect, "Code").equals("1")){
				isCollect = true;
				collectImg.setImageResource(R.drawable.sc);
			}
			showShortToast(SmallFunction.getHttpBackString(collect, "Msg"));
		}
		
		// Status check: Code "1" means already collected. No message is shown, and a different
		// Code leaves the default state untouched.
		if(reqCode == 264){   //Act:61003		更新收藏状态，是否已收藏
			String collect = result.result.toString();
			System.out.println(collect);
			if(SmallFunction.getHttpBackString(collect, "Code").equals("1")){
				isCollect = false;
				collectImg.setImageResource(R.drawable.sc_is);
			}
 		}
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		showShortToast("网络异常");
	}
	/**
	 * Any link the page follows is handed to the system as a VIEW intent; true is returned only
	 * when some app accepted it, otherwise false lets the WebView load it itself.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isinfo = false;
			System.out.println(url);
			webview.getSettings().setJavaScriptEnabled(true);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			try {
				startActivity(intent);
				isinfo = true;
			} catch (ActivityNotFoundException e) {
				isinfo = false;
			}
			return isinfo;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadDataWithBaseURL(null, "加载失败,请检查网络", "text/html", "utf-8", null);
		}
	}
	

	// 视频是否为全屏显示
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	/**
	 * Goes through the chrome client so view removal and callback notification follow one path.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		/**
		 * Orientation and WebView visibility change before the duplicate check, so a second
		 * request is refused while the screen stays landscape with the page hidden.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// if a view already exists then immediately terminate the new one
			// 切换到横屏就全屏显示的
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webview.setVisibility(View.INVISIBLE);
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			video_fullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Guard makes repeated hide calls harmless once fullscreen has ended.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			// The callback is told last, after the view is detached, so the page can resume inline
			// playback.
			xCustomViewCallback.onCustomViewHidden();
			webview.setVisibility(View.VISIBLE);
		}

		/**
		 * Inflated once and cached, so every video load reuses the same spinner view.
		 */
		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(LearningClassInfoActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);

			}
			return xprogressvideo;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 100 hides the bar; any other value shows it again if hidden and sets its level, so a
			// new navigation brings the bar back.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
			progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
		webview.resumeTimers();
		// 横屏到竖屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
		webview.pauseTimers();
	}
	
	/**
	 * Clients are detached before destroy so no late callback touches views of the finished
	 * activity; removeAllViews also drops the progress bar added in initView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		video_fullView.removeAllViews();
		webview.loadUrl("about:blank");
		webview.stopLoading();
		webview.setWebChromeClient(null);
		webview.setWebViewClient(null);
		learningclassinfo_top_layout.removeView(webview);
		webview.removeAllViews();
		webview.destroy();
		webview = null;
	}

	/**
	 * Back closes a fullscreen video first; otherwise it follows the same exits as the back
	 * button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按下的是后退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if(type != null){
				if(TAApplication.getApplication().activity != null){
					finish();
				}else{
					startActivity(WelcomeActivity.class);
					webview.loadUrl("about:blank");
					finish();
				}
			}else{
				webview.loadUrl("about:blank");
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Login is judged solely by the application holding user info.
	 */
	private boolean isJudeLogin(){
		return getYApplication().getUserInfo() != null ;
	}
}
