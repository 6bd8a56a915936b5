/*
 * Shows the details of one coupon passed in the launching Intent and lets the user share it while
 * it is unused. onCreate looks up the views, wires one click listener, then fills the views from
 * the coupon. The coupon is kept in a field so the share click can read it later. Sharing builds
 * an OnekeyShare request whose title, links and image come from the coupon's id and denomination.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.polytb.BaseActivity;
import com.example.polytb.R;
import com.example.polytb.model.CouponsInfo;

/**
 * 我的抵扣券详情
 *
 */
public class MyCouponsInfoActivity extends BaseActivity {
	private ImageView mBack, mImg;
	private TextView mMoney, mValidity, mNumber, mExplain, mStatusText;
	private LinearLayout topLayout;

	private String[] explainTexts = {
			"一、抵用劵仅限示例商城内使用，不兑换现金，不找零;\n\n二、抵用卷参与的商品购买，7天无理由退货期后生效；\n\n三、单次购买商品，仅限使用一张抵用劵；\n\n四、抵用卷可分享，若分享后被使用，平台即返还同等金额的现金。" };
	/**
	 * Null until initData reads it from the Intent; the share branch checks for null before using
	 * it.
	 */
	private CouponsInfo info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycouponsinfo_layout);

		// The order matters: initEvent and initData both use view references that initView
		// assigns.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.mycouponsinfo_backbtn);
		mImg = (ImageView) findViewById(R.id.mycouponsinfo_img);
		mMoney = (TextView) findViewById(R.id.mycouponsinfo_money);
		mValidity = (TextView) findViewById(R.id.mycouponsinfo_validity);
		mNumber = (TextView) findViewById(R.id.mycouponsinfo_number);
		topLayout = (LinearLayout) findViewById(R.id.mycouponsinfo_toplayout);

		mStatusText = (TextView) findViewById(R.id.mycouponsinfo_status);
	}

	/**
	 * One handler serves the back button and the share view, choosing the action by the clicked
	 * view's id.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mycouponsinfo_backbtn:
				finish();
				break;

			case R.id.mycouponsinfo_share:
				if (null != info) {
					// Only status "0" (unused) may be shared; any other status shows a toast
					// instead.
					if (info.getVstatus().equals("0")) {// 0 未使用，可分享
						showShare(true, null, false);
					} else {
						showShortToast("抵扣劵已使用或失效无法分享");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void initEvent() {
		mBack.setOnClickListener(clickListener);
		findViewById(R.id.mycouponsinfo_share).setOnClickListener(
				clickListener);
	}

	private void initData() {
		info = (CouponsInfo) getIntent().getExtras().get("couponsinfo");
		if (null != info) {
			// Both times must be longer than ten characters; only their first ten characters are
			// shown, joined by a dash. Null or shorter values leave the validity text as laid out.
			if (info.getVsttime() != null && info.getVedtime() != null
					&& info.getVsttime().length() > 10
					&& info.getVedtime().length() > 10)
				mValidity.setText(info.getVsttime().substring(0, 10) + "—"
						+ info.getVedtime().substring(0, 10));
			mMoney.setText(info.getVdenomination() + "元");
			mNumber.setText("抵扣劵号：" + info.getVvoucherscode());

			// The denomination string is parsed as a float and truncated, so "100.00" selects the
			// 100 image. A value with no matching case keeps the layout's image.
			if (Float.valueOf(info.getVdenomination()).intValue() == 50)
				mImg.setImageResource(R.drawable.coupons_img_50);
			else if (Float.valueOf(info.getVdenomination()).intValue() == 100)
				mImg.setImageResource(R.drawable.coupons_img_100);
			else if (Float.valueOf(info.getVdenomination()).intValue() == 200)
				mImg.setImageResource(R.drawable.coupons_img_200);
			else if (Float.valueOf(info.getVdenomination()).intValue() == 500)
				mImg.setImageResource(R.drawable.coupons_img_500);
			else if (Float.valueOf(info.getVdenomination()).intValue() == 1000)
				mImg.setImageResource(R.drawable.coupons_img_1000);
			else if (Float.valueOf(info.getVdenomination()).intValue() == 5000)
				mImg.setImageResource(R.drawable.coupons_img_5000);
			else if (Float.valueOf(info.getVdenomination()).intValue() == 10000)
				mImg.setImageResource(R.drawable.coupons_img_10000);

			// Statuses "1" and "2" show a label over the coupon, and "2" also switches the label
			// background to grey. Any other status leaves the label as laid out.
			if (info.getVstatus().equals("0")) {// 0 未使用
				mStatusText.setVisibility(View.GONE);
			} else if (info.getVstatus().equals("1")) {// 1 已使用
				mStatusText.setVisibility(View.VISIBLE);
				mStatusText.setText("已使用");
			} else if (info.getVstatus().equals("2")) {// 2 已失效
				mStatusText.setVisibility(View.VISIBLE);
				mStatusText.setText("已失效");
				mStatusText.setBackgroundResource(R.drawable.greay_rounded_default);
			}
		}
	}

	/**
	 * Only captureView and platform change what happens here. A non-null platform is passed to
	 * setPlatform.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {

		OnekeyShare oks = new OnekeyShare();
		// The title embeds the denomination, and both the title link and the share link carry the
		// coupon id.
		oks.setTitle("示例优选无假货珠宝平台，" + info.getVdenomination() + "元现金抵扣使用");
		oks.setTitleUrl("http://coupons.example/dkq.aspx?id="
				+ info.getVid());
		// 分享文本
		oks.setText("示例优选-抵扣券");

		// When true, a capture of the whole window is shared. Otherwise a remote image named after
		// the truncated denomination is shared, so a denomination of 500 gives 500.png.
		if (captureView) {// 截屏分享
			oks.setViewToShare(mImg.getRootView());
		} else {// 网络图片
			oks.setImageUrl("http://203.0.113.10:8009/voucher/"
					+ Float.valueOf(info.getVdenomination()).intValue()
					+ ".png");
		}

		oks.setUrl("http://coupons.example/dkq.aspx?id="
				+ info.getVid());

		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();

		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();

		oks.setInstallUrl("http://www.mob.com");

		oks.setExecuteUrl("kakaoTalkTest://starActivity");

		// 启动分享
		oks.show(context);

	}
}
