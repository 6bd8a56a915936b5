/*
 * Shows the user's coupons in a two-page ViewPager, with released coupons on the first page and
 * participated ones on the second, and a sliding underline under two radio tabs. onCreate sizes
 * the underline to half the screen and then posts request 0X202. The pager is built only inside
 * the success or failure callback, so the first page can receive the response JSON as an argument.
 * Each page change updates mCurrentPageIndex, which re-checks the matching tab and decides how the
 * underline's left margin is computed while dragging.
 */
package com.example.polytb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.NewBaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.MyParticipatedFragment;
import com.example.polytb.fragmet.MyReleasedFragment;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡卷
 * 
 */
public class MyKamPoActivity extends NewBaseFragmentActivity implements View.OnClickListener {
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentPagerAdapter menuAdapter;
	private ViewPager mPage;
	private ImageView tablineImg;
	/**
	 * Half the screen width in pixels. It is both the underline's width and the distance the
	 * underline moves for one page.
	 */
	private int mScreen1_2;
	/**
	 * Index of the page the pager last settled on. onPageScrolled reads it to tell a drag away
	 * from page 0 from a drag back from page 1.
	 */
	private int mCurrentPageIndex;
	RadioButton releasedBtn, participatedBtn;
	/**
	 * Response body handed to the first page. It stays the empty string if the request fails.
	 */
	String json = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kam_po_layout);
		initView();
		// Runs after initView because it reads tablineImg's layout params.
		initTabLine();
	}

	private void initView() {
		tablineImg = (ImageView) findViewById(R.id.kam_po_tabline);
		mPage = (ViewPager) findViewById(R.id.kam_po_viewpager);
		releasedBtn = (RadioButton) findViewById(R.id.kam_po_released);
		participatedBtn = (RadioButton) findViewById(R.id.kam_po_participated);
		findViewById(R.id.kam_po_backbtn).setOnClickListener(this);
		// 监听按钮点击事件
		releasedBtn.setOnClickListener(this);
		participatedBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kam_po_backbtn:
			finish();
			break;
		case R.id.kam_po_released:
			mPage.setCurrentItem(0);
			break;
		case R.id.kam_po_participated:
			mPage.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化图片下标线宽度
	 */
	private void initTabLine() {
		mScreen1_2 = DialogUtil.getScreenWidth(context) / 2;
		ViewGroup.LayoutParams lp = tablineImg.getLayoutParams();
		lp.width = mScreen1_2;
		tablineImg.setLayoutParams(lp);

		// 请求网络，数据加载成功后再执行加载页面
		initLoadKam(1);
	}

	private void initPage() {
		fragmentList.add(new MyReleasedFragment());
		fragmentList.add(new MyParticipatedFragment());
		// getItem returns the fragments already built in fragmentList. Only position 0 gets a
		// Bundle holding json, which is already filled because the adapter is created after the
		// response arrives.
		menuAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragmentList.size();
			}
			@Override
			public Fragment getItem(int pos) {
				Fragment fragment;
				if (pos == 0) {
					fragment = fragmentList.get(pos);
					Bundle bundle = new Bundle();
					bundle.putString("json", json);
					fragment.setArguments(bundle);
				} else {
					fragment = fragmentList.get(pos);
				}
				return fragment;
			}
		};
		mPage.setAdapter(menuAdapter);
		mPage.setCurrentItem(0);
		mPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mCurrentPageIndex = arg0;
				initBtn();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The cast needs the underline's parent to be a LinearLayout. With a 1080 px
				// screen (half 540), dragging from page 0 at offset 0.5 gives 0.5*540 + 0 = 270.
				// Dragging back from page 1 reports position 0 at offset 0.25, giving 540 +
				// (0.25-1)*540 = 135. Position 1 matches neither branch, so the margin keeps its
				// last value.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tablineImg
						.getLayoutParams();
				if (mCurrentPageIndex == 0 && arg0 == 0) {// 0->1
					lp.leftMargin = (int) (arg1 * mScreen1_2 + mCurrentPageIndex
							* (mScreen1_2));

				} else if (mCurrentPageIndex == 1 && arg0 == 0) {// 1->0
					lp.leftMargin = (int) (mCurrentPageIndex * (mScreen1_2) + (arg1 - 1)
							* mScreen1_2);

				} 
				tablineImg.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	protected void initBtn() {
		// Keeps exactly one tab checked, matching the page the pager settled on.
		if (mCurrentPageIndex == 0) {
			releasedBtn.setChecked(true);
			participatedBtn.setChecked(false);
		} else {
			releasedBtn.setChecked(false);
			participatedBtn.setChecked(true);
		}
		
	}
	
	// 卡劵
	public void initLoadKam(int pageNo){
		  // Seconds since the epoch. The body and the signed string use the same value.
		  String time = System.currentTimeMillis()/1000 + "";
		  String userId = userID();
		  
		 // The signature covers only act, userid and timestamp, in that order. pageno and pagesize
		 // go in the body but are not signed.
		 StringBuffer sb = new StringBuffer();
		    sb.append("act=" + 71025)
		            .append("&userid=" + userId)
		            .append("&timestamp=" + time);
		    RequestParams params = new RequestParams();
		    params.addBodyParameter("act", "71025");
		    params.addBodyParameter("userid", userID());
		    params.addBodyParameter("timestamp",time);
		    params.addBodyParameter("pageno", pageNo + "");
		    params.addBodyParameter("pagesize", 10 + "");
		    params.addBodyParameter("signature", SmallFunction.encryptionVooda(sb.toString(),"vooda"));
		    // Request code 0X202 is how the callbacks below recognise this response.
		    HttpAsyncTask.post(context, 0X202, params, "http://203.0.113.1:8009/Start.aspx", false, null, this);
	  }

	  @Override
	  public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		 super.onSuccessCallBack2(reqCode, result);
		 // 卡卷
	    if(reqCode == 0X202) {
	    	// json is assigned before initPage so that the first page's arguments carry it.
	    	json = result.result.toString();
	    	System.out.println(json + "ssssss");
	    	initPage();
	    }
	  }

	  @Override
	  public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
	    super.onFailureCallBack2(reqCode, error, msg);
	    if (reqCode == 0X202) {
	    	showShortToast("网络不给力");
	    	// The pager is still built on failure, and the first page then gets the empty string.
	    	initPage();
	    }
	  }

	
}
