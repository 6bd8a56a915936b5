/*
 * Adds a thin horizontal ProgressBar as a child of the WebView and installs its own
 * WebChromeClient to drive it from page-load progress.
 */
package com.example.polytb.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView：进度到 100 时进度条隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar mProgressBar;

	public ProgressWebView(Context context) {
		// Delegates to the two-argument constructor so the progress bar is set up on both paths.
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		// 3 dp converted to pixels with the screen density, e.g. 9 px at density 3.0.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// WebView places children with AbsoluteLayout params, here full width at x 0, y 0.
		addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		// A later setWebChromeClient call replaces this client and stops the progress bar from
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
