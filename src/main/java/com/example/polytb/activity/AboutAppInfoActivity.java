/*
 * Shows either the privacy statement or the service terms in one shared layout, chosen by the
 * string extra under ABOUTAPPINFO; the back button closes the screen.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;

/**
 * 服务条款 / 隐私申明
 */
public class AboutAppInfoActivity extends BaseActivity {
	private static final String PRIVACY_STATEMENT = "2";// 隐私申明
	private static final String ABOUTAPPINFO = " AboutAppInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutappinfo_layout);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.aboutappinfo_text);
		TextView introduce = (TextView) findViewById(R.id.aboutappinfo_introduce_text);
		// Only the value "2" selects the privacy statement; a missing extra or any other value
		// falls through to the service terms. Calling equals on the constant keeps a null extra
		// from throwing.
		if (PRIVACY_STATEMENT.equals(getIntent().getStringExtra(ABOUTAPPINFO))) {
			title.setText("隐私申明");
			introduce.setText(R.string.aboutappinfo_privacy_statement);
		} else {// 服务条款
			title.setText("服务条款");
			introduce.setText(R.string.aboutappinfo_service_clause);
		}
		findViewById(R.id.aboutappinfo_backbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
