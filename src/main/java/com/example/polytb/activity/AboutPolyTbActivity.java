/*
 * Hosts three content pages (introduce, story, honor) in one container and lets the user share the
 * page being viewed. A radio-button click swaps in a fresh fragment. The share button builds a
 * OnekeyShare dialog whose title and link number come from whichever radio button is checked at
 * that moment. For that reason getTnum and getShareText depend on initView having already found
 * the buttons. The introduce page fills the container at start.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.polytb.BaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.AboutPloyTbHonorFragment;
import com.example.polytb.fragmet.AboutPloyTbIntroduceFragment;
import com.example.polytb.fragmet.AboutPloyTbStoryFragment;

/** 关于中国珠宝通 **/
public class AboutPolyTbActivity extends BaseFragmentActivity {
	private RadioButton about_polytb_introduce, about_polytb_story,
			about_polytb_honor;

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_polytb_backbtn:
				disposeBackListener();
				break;
			case R.id.about_polytb_share:
				disposeShareListener();// 分享
				break;
			case R.id.about_polytb_introduce:
				disposeIntroduceListener();// 中国珠宝通介绍
				break;
			case R.id.about_polytb_story:
				disposeStoryListener();// 中国珠宝通故事
				break;
			case R.id.about_polytb_honor:
				disposeHonorListener();// 中国珠宝通荣誉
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
		setContentView(R.layout.activity_about_polytb);
		initView();
		initEvent();

		// Fills the container on first launch; later swaps come only from radio clicks.
		switchFragment(new AboutPloyTbIntroduceFragment());// 默认为介绍界面
	}

	/** 初始化界面控件 **/
	private void initView() {
		about_polytb_introduce = (RadioButton) findViewById(R.id.about_polytb_introduce);
		about_polytb_story = (RadioButton) findViewById(R.id.about_polytb_story);
		about_polytb_honor = (RadioButton) findViewById(R.id.about_polytb_honor);

		// Runs after the buttons are found, since both getters read their checked state.
		System.out.println(getShareText()+"----"+getTnum());
	}

	/** 初始化事件 **/
	private void initEvent() {
		findViewById(R.id.about_polytb_backbtn).setOnClickListener(
				clickListener);
		findViewById(R.id.about_polytb_share).setOnClickListener(clickListener);
		about_polytb_introduce.setOnClickListener(clickListener);
		about_polytb_story.setOnClickListener(clickListener);
		about_polytb_honor.setOnClickListener(clickListener);
	}

	/** 返回事件 **/
	protected void disposeBackListener() {
		finish();
	}

	/** 分享 **/
	protected void disposeShareListener() {
		// captureView false means the share carries a fixed image URL rather than a screenshot of
		// the window.
		showShare(true, null, false);
	}

	/** 中国珠宝通介绍 **/
	protected void disposeIntroduceListener() {
		switchFragment(new AboutPloyTbIntroduceFragment());
	}

	/** 中国珠宝通故事 **/
	protected void disposeStoryListener() {
		switchFragment(new AboutPloyTbStoryFragment());
	}

	/** 中国珠宝通荣誉 **/
	protected void disposeHonorListener() {
		switchFragment(new AboutPloyTbHonorFragment());
	}

	protected void switchFragment(Fragment fragment) {
		// replace drops whatever fragment held the container. Nothing is added to the back stack,
		// so Back leaves the activity instead of stepping back through pages.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.about_polytb_context, fragment).commit();
	}

	/** 一键分享当前界面的内容 **/
	private void showShare(boolean silent, String platform, boolean captureView) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getShareText());
		// The t parameter comes from getTnum, so the shared link points at the page being viewed.
		oks.setTitleUrl("http://portal.example/gyjtb.aspx?t="+getTnum());
		oks.setText("关于中国珠宝通详情");
		if (captureView) {
			oks.setViewToShare(getWindow().getDecorView());
		} else {
			oks.setImageUrl("http://203.0.113.10:8009/Default/about_app.png");
		}
		oks.setUrl("http://portal.example/gyjtb.aspx?t="+getTnum());
		// With no platform fixed, the dialog lets the user choose where to share.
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

	/** 当前选中界面对应的编号 **/
	public String getTnum(){
		// Maps the checked button to a page number: introduce 1, story 2, honor 5. If none is
		// checked the result is 1.
		String num = "1";
		if (about_polytb_introduce.isChecked()) {
			num = "1";
		} else if (about_polytb_story.isChecked()) {
			num = "2";
		} else if (about_polytb_honor.isChecked()) {
			num = "5";
		}
		return num;
		
	}

	/** 当前界面分享的字段内容 **/
	public String getShareText() {
		// Uses the same checks in the same order as getTnum, so the title and the link number
		// always describe the same page. If none is checked it falls back to the introduce title.
		String text = "中国珠宝通介绍";
		if (about_polytb_introduce.isChecked()) {
			text = "中国珠宝通介绍";
		} else if (about_polytb_story.isChecked()) {
			text = "中国珠宝通故事";
		} else if (about_polytb_honor.isChecked()) {
			text = "中国珠宝通荣誉";
		}
		return text;
	}
}
