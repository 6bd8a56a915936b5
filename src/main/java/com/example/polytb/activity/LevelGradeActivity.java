/*
 * Shows either a grade page or a points page in a ProgressWebView, chosen by the int extra
 * "levelgrade", with the heading taken from the "level_grade" extra. webviewLoad sets both the
 * page to load and the url field that sharing later reads. The levelgrade_collectbtn button opens
 * a share sheet built from that url and the heading, and load errors replace the page with a short
 * network-failure message.
 */
package com.example.polytb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.loadview.ProgressWebView;

public class LevelGradeActivity extends BaseActivity {
	private ProgressWebView levelgrade_webview;
	WebSettings settings;
	/**
	 * Intent extra key for the heading text shown above the page.
	 */
	private static final String LEVEL_GRADE = "level_grade";
	private TextView title;
	/**
	 * Empty until webviewLoad runs, then the link handed to the share sheet as both title link and
	 * page link.
	 */
	String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levelgrade_layout);
		
		initView();
		initEvent();
	}

	private void initEvent() {
		findViewById(R.id.levelgrade_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.levelgrade_collectbtn).setOnClickListener(clickListener);
	}
	
	protected View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.levelgrade_backbtn:
                        	LevelGradeActivity.this.finish();
                                break;
                        case R.id.levelgrade_collectbtn:		//分享
                        	showShare(false, null, false);
                        	break;
                        default:
                                break;
                }
        }
	};
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		title = (TextView) findViewById(R.id.levelgrade_title);
		title.setText(getIntent().getStringExtra(LEVEL_GRADE));
		levelgrade_webview = (ProgressWebView) findViewById(R.id.levelgrade_webview);
		settings = levelgrade_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		levelgrade_webview.getSettings().setDefaultTextEncodingName("utf-8");
		
		webviewLoad();
	}
	
	protected void webviewLoad() {
		levelgrade_webview.setWebViewClient(new MyWebViewClient());
		// Only the value 1 selects the grade page; 0, a missing extra or any other number selects
		// the points page. The shared url uses a different from value than the loaded page.
		if(getIntent().getIntExtra("levelgrade", 0) == 1){
			url = "http://wap.site.example/djxq.aspx?from=pppp";
			levelgrade_webview.loadUrl("http://wap.site.example/djxq.aspx?from=app");
		}else{
			url = "http://wap.site.example/jfxq.aspx?from=pppp";
			levelgrade_webview.loadUrl("http://wap.site.example/jfxq.aspx?from=app");
		}
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Delegates to the default, so links open inside this WebView rather than in another
			// app.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadDataWithBaseURL(null, "加载失败,请检查网络", "text/html", "utf-8", null);
		}
	}
	
	private void showShare(boolean silent, String platform,   boolean captureView) {
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title.getText().toString());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("");
        if (captureView) {
                oks.setViewToShare(getWindow().getDecorView());
        } else {
        	// A missing or empty "imgUrl" extra falls back to the fixed default icon.
        	oks.setImageUrl(TextUtils.isEmpty(getIntent().getStringExtra("imgUrl")) ? "http://203.0.113.10:8009/Default/about_app.png" :getIntent().getStringExtra("imgUrl"));
        }
        // url在微信朋友圈中使用
        oks.setUrl(url);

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

}
