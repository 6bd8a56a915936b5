/*
 * Promotes opening an agency shop. The main button opens a web page in whatever app handles VIEW
 * links. The share button opens a OnekeyShare dialog with a fixed title, text, image and links.
 * The back, share and main buttons share one click listener that dispatches on view id.
 */
package com.example.polytb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;

/** 我要代理开店界面 **/
public class AgentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_agent_layout);
		initView();
		initEvent();
	}

	/** 初始化界面控件 **/
	private void initView() {
	}

	/** 初始化事件 **/
	private void initEvent() {
		// clickListener is declared further down, but as an instance field it is set before
		// onCreate runs, so it is not null here.
		findViewById(R.id.agent_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.agent_sharebtn).setOnClickListener(clickListener);
		findViewById(R.id.agent_btn).setOnClickListener(clickListener);
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.agent_backbtn:
				finish();
				break;
			case R.id.agent_sharebtn:
				disposeShareListener();// 分享
				break;
			case R.id.agent_btn:
				// An implicit VIEW intent with an http URI, so the system chooses a browser to
				// open it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("http://portal.example/wzxq.aspx?id=2099&cid=1&from=singlemessage&isappinstalled=0");
				intent.setData(content_url);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/** 分享 **/
	protected void disposeShareListener() {
		// Not silent, no fixed platform and no screenshot, so the user picks a target in the
		// dialog and the fixed image URL is shared.
		showShare(false, null, false);
	}

	/** 一键分享代理开店信息 **/
	private void showShare(boolean silent, String platform, boolean captureView) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("再小的个体都可实现自己开店梦想");
		oks.setTitleUrl("http://portal.example/wydl.aspx?from=ppp");
		oks.setText("我要代理开店");
		if (captureView) {
			oks.setViewToShare(getWindow().getDecorView());
		} else {
			oks.setImageUrl("http://203.0.113.10:8009/Default/agent_img.png");
		}
		oks.setUrl("http://portal.example/wydl.aspx?from=ppp");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();
		oks.setInstallUrl("http://www.mob.com");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(context);
	}
}
