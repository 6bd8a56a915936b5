/*
 * Shows the coupon usage rules as a web page loaded from a fixed TAConstant value, with a back
 * button that closes the screen.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.constant.TAConstant;

/**
 * 优惠券使用说明
 */
public class CouponsExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupons_explain_layout);
		findViewById(R.id.coupons_backbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.coupons_webview);
		// 页面内的链接仍在本页打开
		webview.setWebViewClient(new WebViewClient());
		// Loading starts after the client is set, so the client handles links from the very first
		// page.
		webview.loadUrl(TAConstant.Urls.WWY_COUPONS_INFO);
	}
}
