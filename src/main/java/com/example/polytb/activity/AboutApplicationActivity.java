/*
 * Shows the app's about menu: the installed version name, plus rows that open an app-store rating
 * page, the feedback screen, or an info screen with either the terms or the privacy text. The back
 * button and every row share one click listener that dispatches on view id. The two info rows open
 * the same activity and differ only in the string extra they pass.
 */
package com.example.polytb.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.trinea.android.common.util.AppUtils;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;

//关于应用
public class AboutApplicationActivity extends BaseActivity {
	/**
	 * Values passed under ABOUTAPPINFO to choose which text the info screen shows: 1 for terms, 2
	 * for privacy.
	 */
	private static final String SERVICE_CLAUSE = "1";// 服务条款
	private static final String PRIVACY_STATEMENT = "2";// 隐私申明
	/**
	 * Extra key, including its leading space; the info screen has to read exactly this key.
	 */
	private static final String ABOUTAPPINFO = " AboutAppInfo";
	private TextView versions;//版本
	
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aboutapplication_backbtn:
				finish();
				break;
			case R.id.aboutapplication_layout1:
				disposeGradedListener();
				break;
			case R.id.aboutapplication_layout2:
				disposeFeedbackListener();
				break;
			case R.id.aboutapplication_layout3:
				disposeServiceClauseListener();
				break;
			case R.id.aboutapplication_layout4:
				disposePrivacyStatementListener();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutapplication_layout);
		initView();
		initEvent();
	}

	/** 初始化界面控件 **/
	private void initView() {
		versions=(TextView)findViewById(R.id.application_info_text1);
		// versionName is read from the installed package info for this app.
		PackageInfo packageInfo = AppUtils.getPackageInfo(context);
		versions.setText("版本："+packageInfo.versionName);
	}

	/** 初始化事件 */
	private void initEvent() {
		findViewById(R.id.aboutapplication_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.aboutapplication_layout1).setOnClickListener(clickListener);
		findViewById(R.id.aboutapplication_layout2).setOnClickListener(clickListener);
		findViewById(R.id.aboutapplication_layout3).setOnClickListener(clickListener);
		findViewById(R.id.aboutapplication_layout4).setOnClickListener(clickListener);
	}

	/** 进入我要反馈 **/
	protected void disposeFeedbackListener() {
		startActivity(AboutAppFeedbackActivity.class);
	}

	/** 跳转到好评窗口 **/
	protected void disposeGradedListener() {
		// The market scheme opens this package's store page, and getPackageName keeps the id in
		// step with the installed app.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// If no installed app handles market links, the exception is swallowed and the tap
			// does nothing.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可处理该请求的应用市场
		}
	}

	/** 进入隐私申明界面 **/
	protected void disposePrivacyStatementListener() {
		Intent intent = new Intent(context, AboutAppInfoActivity.class);
		intent.putExtra(ABOUTAPPINFO, PRIVACY_STATEMENT);
		startActivity(intent);
	}

	/** 进入服务条款界面界面 **/
	protected void disposeServiceClauseListener() {
		Intent service_clause = new Intent(context, AboutAppInfoActivity.class);
		service_clause.putExtra(ABOUTAPPINFO, SERVICE_CLAUSE);
		startActivity(service_clause);
	}
}
