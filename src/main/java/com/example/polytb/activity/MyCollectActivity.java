/*
 * Shows the user's favourites in a two-page ViewPager, products on page 0 and articles on page 1,
 * with an underline image that slides beneath the tab titles. onCreate sizes the underline to half
 * the screen width and then requests the favourites with code 97. The pages are built only when
 * that response arrives, and the raw JSON is passed to the product fragment. One edit/done toggle
 * (isCompile) serves both pages and is signalled to the fragments through handler instances with
 * message 1. Switching pages while editing turns edit mode off and notifies the page being left.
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
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.BaseFragmentActivity;
import com.example.polytb.R;
import com.example.polytb.fragmet.MyCollectArticleFragment;
import com.example.polytb.fragmet.MyCollectProductFragment;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseFragmentActivity {
	private ImageView tablineImg;
	private TextView compile, essayText, productText;
	/**
	 * mCurrentPageIndex is updated in onPageSelected. mScreen1_2 is half the screen width in
	 * pixels, set by initTabLine and used as both the underline width and the offset per page.
	 */
	private int mCurrentPageIndex,mScreen1_2;
	private ViewPager mPage;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentPagerAdapter menuAdapter;
	/**
	 * True while edit mode is on, when the button reads "完成"; reset on every page switch.
	 */
	private boolean isCompile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_collect_layout);
		initView();
        initEvent();
		// Must run before the pages exist, because onPageScrolled computes margins from
		// mScreen1_2.
		initTabLine();
		initPagerData();
	}
	
	private void initView() {
		compile = (TextView) findViewById(R.id.mycollect_compile);
		essayText = (TextView) findViewById(R.id.mycollect_essay);
		productText = (TextView) findViewById(R.id.mycollect_product);
		tablineImg = (ImageView) findViewById(R.id.mycollect_tabline);
		mPage = (ViewPager) findViewById(R.id.mycollect_viewpager);
	}
	
	private void initEvent() {
		findViewById(R.id.mycollect_backbtn).setOnClickListener(clickListener);
		findViewById(R.id.mycollect_product_layout).setOnClickListener(clickListener);
		findViewById(R.id.mycollect_essay_layout).setOnClickListener(clickListener);
		compile.setOnClickListener(clickListener);
	}

	private void initPagerData() {
		// Takes the user id from the application's user info.
		String userid = getYApplication().getUserInfo().getID();
		String timestamp = System.currentTimeMillis()/1000+"";
		StringBuilder builder = new StringBuilder();
		builder.append("act=").append("10026").append("&userid=").append(userid).append("&timestamp=").append(timestamp);
		String signature = builder.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "10026");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "SIGN_KEY_PLACEHOLDER"));
		HttpAsyncTask.post(context, 97, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	/**
	 * Raw response body; getItem reads it when a page is created, so it is assigned before loadNat
	 * builds the adapter.
	 */
	private String json = "";
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// No pages are built until this response arrives.
		if(97 == reqCode){
			json = result.result.toString();
			System.out.println(json);
			loadNat();
		}
	}
	
	/**
	 * Adds the product and article fragments in that order; the list index is the page index used
	 * everywhere else.
	 */
	private void loadNat(){
		fragmentList.add(new MyCollectProductFragment());
		fragmentList.add(new MyCollectArticleFragment());
		menuAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragmentList.size();
			}
			@Override
			public Fragment getItem(int position) {
				Fragment fragment;
				// Only page 0, the product fragment, receives the JSON, in a Bundle under key
				// "json"; the article fragment gets no arguments.
				if(position==0){
					fragment = fragmentList.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("json", json);
					fragment.setArguments(bundle);
				}else{
					fragment = fragmentList.get(position);
				}
				return fragment;
			}
		};
		mPage.setAdapter(menuAdapter);
		mPage.setCurrentItem(0);
		mPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Moves the underline as the user drags. position is the left page of the pair
				// being scrolled. With mScreen1_2 540 and offset 0.5, going 0->1 gives 0.5*540 + 0
				// = 270, and going 1->0 gives 540 + (0.5-1)*540 = 270, so both directions place
				// the line the same way for the same offset.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tablineImg.getLayoutParams();  
                if (mCurrentPageIndex == 0 && position == 0) // 0->1  
                {  
                    lp.leftMargin = (int) (positionOffset * mScreen1_2 + mCurrentPageIndex * mScreen1_2);  
                } else if (mCurrentPageIndex == 1 && position == 0) // 1->0  
                {  
                    lp.leftMargin = (int) (mCurrentPageIndex * mScreen1_2 + (positionOffset - 1) * mScreen1_2);  
                }  
                tablineImg.setLayoutParams(lp);  
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Recorded so the edit toggle and onPageScrolled know which page is shown.
				mCurrentPageIndex = position;
		        if (position == 0){  
		        	productText.setTextColor(getResources().getColor(R.color.mall_text_switch));
		        	essayText.setTextColor(getResources().getColor(R.color.black));
		        	// Leaving page 1 while editing: resets the toggle and sends message 1 to the
		        	// article handler.
		        	if(isCompile){
			        	isCompile = false;
			        	compile.setText("编辑");
				        collectArticleHandler.sendEmptyMessage(1);
		        	}
		        }else if (position == 1){  
		        	productText.setTextColor(getResources().getColor(R.color.black));
		        	essayText.setTextColor(getResources().getColor(R.color.mall_text_switch));
		        	// Leaving page 0 while editing: resets the toggle and sends message 1 to the
		        	// product handler.
		        	if(isCompile){
			        	isCompile = false;
			        	compile.setText("编辑");
		        		collectHandler.sendEmptyMessage(1);
		        	}
		        }  
			}
		});
	}
	
	private void initTabLine() {  
		// e.g. a 1080-pixel-wide screen gives 540, one tab's width.
		mScreen1_2 = DialogUtil.getScreenWidth(context)/2;  
        ViewGroup.LayoutParams lp = tablineImg.getLayoutParams();  
        lp.width = mScreen1_2;  
        tablineImg.setLayoutParams(lp);  
    } 
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mycollect_backbtn:// 返回键
				finish();
				break;
			// Each press flips isCompile and the label and sends message 1 to the current page's
			// handler. The same message goes whether edit mode turns on or off, so it carries no
			// direction.
			case R.id.mycollect_compile: {// 编辑
				if(mCurrentPageIndex == 0){
					if(!isCompile){
						isCompile = true;
						compile.setText("完成");
			        	collectHandler.sendEmptyMessage(1);
					}else{
						isCompile = false;
						compile.setText("编辑");
			        	collectHandler.sendEmptyMessage(1);
					}
				}else{
					if(!isCompile){
						isCompile = true;
						compile.setText("完成");
			        	collectArticleHandler.sendEmptyMessage(1);
					}else{
						isCompile = false;
						compile.setText("编辑");
			        	collectArticleHandler.sendEmptyMessage(1);
					}
				}
				break;
			}
			case R.id.mycollect_product_layout:// 收藏的商品
				resetTextView(1);
				break;
			case R.id.mycollect_essay_layout:// 收藏的文章
				resetTextView(2);
				break;
			}
		}
	};

    /**
     * Index 1 selects page 0 and index 2 selects page 1; any other value does nothing.
     * onPageSelected sets the same colours again.
     */
    private void resetTextView(int index){
    	if(index==1){
    		productText.setTextColor(getResources().getColor(R.color.mall_text_switch));
    		essayText.setTextColor(getResources().getColor(R.color.black));
    		mPage.setCurrentItem(0);
    	}else if(index==2){
    		mPage.setCurrentItem(1);
    		productText.setTextColor(getResources().getColor(R.color.black));
    		essayText.setTextColor(getResources().getColor(R.color.mall_text_switch));
    	}
    }
    
    /**
     * Created with the activity; the handler types are nested in the fragment classes.
     */
    MyCollectProductFragment.MyCollectHandler collectHandler = new MyCollectProductFragment.MyCollectHandler();
    MyCollectArticleFragment.MyCollectArticleHandler collectArticleHandler = new MyCollectArticleFragment.MyCollectArticleHandler();

}
