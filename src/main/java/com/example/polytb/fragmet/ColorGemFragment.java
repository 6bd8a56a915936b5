/*
 * Shows a paged list of articles, with an optional auto-scrolling image banner as a list header,
 * filled from server JSON that always passes through disposeResult. At startup it renders the
 * response cached in preferences and then requests page 1. Pull-to-refresh fetches page 1 again
 * through HeadLinesAsyncTask. Load-more asks for the next page of either the plain list (request
 * code 67) or a chosen classification (request code 277). The shared flags isLoad, isRefresh and
 * isClassify tell the response and failure paths whether to append, rebuild or finish a refresh. A
 * TabPageIndicator given to the constructor opens a classification popup whose choice returns
 * through classifyRefresh or restData.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DensityUtil;
import cn.trinea.android.common.util.HttpUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.LearningClassInfoActivity;
import com.example.polytb.adapter.HeadLinesAdapter;
import com.example.polytb.automatically.round.images.AutoScrollViewPager;
import com.example.polytb.automatically.round.images.HeadLinesImagePagerAdapter;
import com.example.polytb.control.LearningPopupMenu;
import com.example.polytb.model.HeadLinesArticle;
import com.example.polytb.model.HeadLinesImg;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.viewpagerindicator.HeadLinesTitle;
import com.viewpagerindicator.LearningTwoable;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorGemFragment extends BaseFragment implements LearningTwoable,LearningPopupMenu.LearningPopupMenuable {

	private SingleLayoutListView mListview;
	/**
	 * True while a load-more request is in flight; disposeResult then hands the page to the
	 * existing adapter and leaves the banner and the cache alone.
	 */
	private boolean isLoad = false;
	/**
	 * Set by pull-to-refresh and cleared once a response or failure posts REFRESH_DATA_FINISH.
	 */
	private boolean isRefresh = false;
	/**
	 * Chooses classifyLoad over initData for load-more; it is set by classifyRefresh and cleared
	 * when a refresh finishes.
	 */
	private boolean isClassify = false;
	/** 下一页的页码 */
	private int mCount = 2;
	/** 分类下一页的页码 */
	private int mClassifyCount = 2;
	private HeadLinesAdapter adapter;
	/**
	 * Preferences key for the last non-load-more response, so the list can be drawn before the
	 * network answers.
	 */
	private static final String PEARL_COLORGEM_DATA = "pearl_colorgem_data";
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	//头部的headview
	private View headView;
	private ImageView[] dots;
	private ImageView dot;
	private LinearLayout viewGroup;
	private AutoScrollViewPager viewPager;
	private TextView mTextView;
	ProgressBar loadimg;

	List<HeadLinesImg> imgs;
	List<HeadLinesImg> bannerImgs;
	List<HeadLinesArticle> articles;
	/**
	 * Runs the list's completion callbacks on the main thread. Finishing a refresh also resets
	 * both page counters to 2 and leaves classification mode, so the next load-more continues the
	 * plain list after page 1.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if(tor!=null){
					tor.setTextData(3,"课堂分类");
				}
				mClassifyCount = 2;
				mCount = 2;
				isClassify = false;
				mListview.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	private TabPageIndicator tor;

	public ColorGemFragment() {
	}
	/**
	 * Registers this fragment with the indicator so that taps on tab 3 reach TabListener.
	 */
	public ColorGemFragment(TabPageIndicator tor) {
		tor.setLearningTwoable(this);
		this.tor = tor;
	}
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_colorgem_layout, null);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化view
		initView();
		//初始化数据
		String jlist = PreferencesUtils.getString(context, PEARL_COLORGEM_DATA);
		// An empty or missing cache value is skipped by disposeResult; otherwise the cached page
		// is shown at once and then replaced by the page 1 response from initData(1).
		disposeResult(jlist);
		initData(1);
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		//网络加载进度条
		loadimg = (ProgressBar) getView().findViewById(R.id.colorgem_loadimg);
		//获取头部view
		headView = LayoutInflater.from(context).inflate(R.layout.fragment_headlines_headview, null);
		//获取滚动的图片
		viewPager = (AutoScrollViewPager) headView.findViewById(R.id.headlines_headview_viewpage);
		//添加小白点的监听器
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		//获取图片题目的控件
		mTextView = (TextView) headView.findViewById(R.id.headlines_headview_textview);
		//获取图片下面布局
		viewGroup = (LinearLayout) headView.findViewById(R.id.headlines_headview_group);
		//去获取这个listview
		mListview = (SingleLayoutListView) getView().findViewById(R.id.colorgem_listview);
		// 下拉刷新监听器
		mListview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(0);
			}
		});

		// 上拉加载更多监听器
		mListview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});

		// Load-more stays enabled until disposeResult sees a short page or an error code.
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(true);
		//给listview设置监听事件
		mListview.setOnItemClickListener(itemClickListener);
	}
	/**
	 * 请求服务器
	 */
	private void initData(int loadnum) {
		// Timestamp in whole seconds; the signature covers only act and timestamp, not the paging
		// fields.
		String time = System.currentTimeMillis()/1000+"";
		String signature="act=21001"+"&timestamp="+time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "21001");
		// getArguments() must hold a "jid" string, which is used as the parent id for the list.
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno",loadnum+"");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", time);	
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature,"YOUR_SIGNATURE_KEY"));
		// Request code 67 routes the answer to the first branch of onSuccessCallBack2 or to
		// onFailureCallBack2.
		HttpAsyncTask.post(context, 67, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}


	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if(reqCode ==67){
			hiddenLoadImg(2);
			//获取服务返回的数据
			String str = result.result.toString();
			System.out.println("--------"+str);
			//非加载更多时缓存数据
			if(!isLoad){
				PreferencesUtils.putString(context,PEARL_COLORGEM_DATA,str);
			}
			//处理数据
			disposeResult(str);
		}
		// Classification responses are not cached, so the next startup shows the plain list from
		// the cache.
		if(reqCode ==277){
			hiddenLoadImg(2);
			String classify =result.result.toString();
			disposeResult(classify);
		}
	}


	/**
	 * 处理数据
	 * @param str
	 */
	private void disposeResult(String str) {
		//判断数据
		if(!TextUtils.isEmpty(str)){
			// A Code of "1" means success; any other value shows the server's Msg as a toast.
			String code = SmallFunction.getHttpBackString(str, "Code");
			if(code.equals("1")){
				//获取图片和文章数据泛型
				Type type2 = new TypeToken<List<HeadLinesImg>>(){}.getType();
				Type type3 = new TypeToken<List<HeadLinesArticle>>(){}.getType();

				//获取文章
				articles = SmallFunction.NewlistKeyMaps(str, "Data", "articlelist", type3);

				//获取首页图片和图片介绍和改变标题
				if(!isLoad){
					//改变大标题
					if(!TextUtils.isEmpty(titleall) && tor!=null){
						tor.setTextData(3,titleall);
					}
					//获取图片
					imgs = SmallFunction.NewlistKeyMaps(str, "Data", "imglist", type2);
					if(ListUtils.getSize(imgs)>=1){
						List<HeadLinesImg> mImgs = new ArrayList<HeadLinesImg>();
						//只保留启用的图片
						for(int i = 0 ;i<imgs.size();i++){
							// Only images whose isUse is "1" go into the banner.
							if(imgs.get(i).isUse.equals("1")){
								mImgs.add(imgs.get(i));
							}
						}
						if(ListUtils.getSize(mImgs)>0){
							bannerImgs = mImgs;
							//添加图片
							if(mListview.getHeaderViewsCount()<2){
								mListview.addHeaderView(headView);
							}
							if(!isLoad){
								//添加适配器
								viewPager.setAdapter(new HeadLinesImagePagerAdapter(context, mImgs).setInfiniteLoop(true));
								viewPager.setCurrentItem(0);
								//判断滚动代码
								if(mImgs.size()==1){
									viewPager.stopAutoScroll();
								}
								initDot();
							}
						}else{
							//移除图片
							if(mListview.getHeaderViewsCount()>=2){
								mListview.removeHeaderView(headView);
							}
						}
					}else{
						imgs = new ArrayList<HeadLinesImg>();
						mTextView.setText("");
						//移除图片
						if(mListview.getHeaderViewsCount()>=2){
							mListview.removeHeaderView(headView);
						}
					}
				}

				// A null or empty article list becomes an empty list, so the adapter is never
				// given null.
				if(ListUtils.getSize(articles)<1){
					articles = new ArrayList<HeadLinesArticle>();
				}
				//对刷新进行判断
				if(isLoad){
					// A page shorter than the page size of 10 is the last one; for example, a page
					// of 7 articles turns load-more off.
					if(ListUtils.getSize(articles)<10){
						//不可获取更多
						mListview.setCanLoadMore(false);
					}
					//通知ADAPTER
					adapter.setListALL(articles);
					adapter.notifyDataSetChanged();
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}else{
					// Non-load-more responses build a new adapter, which replaces whatever list
					// was shown before.
					adapter = new HeadLinesAdapter(context,articles,0);
					//添加适配器
					mListview.setAdapter(adapter);
				}

			}else{
				// An error code during load-more stops further paging and closes the load-more
				// footer.
				if(isLoad){
					//不可获取更多
					mListview.setCanLoadMore(false);
					//加载完成
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
				showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
			}
			// The refresh is finished whether or not Code was "1".
			if(isRefresh){
				//刷新完成
				isRefresh = false;
				mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}


		}
	}
	/**
	 * 初始化下面布局中的点点
	 */
	private void initDot() {
		viewGroup.removeAllViews();

		// One dot per enabled banner image, with the first dot marked as current.
		dots = new ImageView[bannerImgs.size()];

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Side margins are 3 density-scaled pixels (6 px at density 2), while the top and bottom
		// margins are 3 raw pixels.
		params.setMargins((int) (DensityUtil.getDensity(context)*3), 3, (int) (DensityUtil.getDensity(context)*3), 3);
		// 循环取得小点图片
		for (int i = 0; i < bannerImgs.size(); i++) {
			dot = new ImageView(context);
			dot.setLayoutParams(params);

			dots[i] = dot;
			dots[i].setTag(i);
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.round_circle_black);
			} else {
				dots[i].setBackgroundResource(R.drawable.round_circle_grgey);
			}
			viewGroup.addView(dots[i]);
		}
		mTextView.setText(bannerImgs.get(0).getImgDescription());
	}


	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		hiddenLoadImg(2);
		if(reqCode ==67){
			// Only plain-list failures show the error code; classification failures only close the
			// progress bar and any pending refresh or load.
			showShortToast("请求错误:"+error.getExceptionCode()+"  :"+msg);
		}
		if(isRefresh){
			//刷新完成
			isRefresh = false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
		// Undoes the post-increment made in loadData so a retry asks for the same page; for
		// example, mCount goes from 3 back to 2 after page 2 fails.
		if(isLoad){
			if(isClassify){
				mClassifyCount--;
			}else{
				mCount--;
			}
			//加载完成
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}
	private String atoneid;
	private String attwoid;
	private String parentid;
	private String titleall;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is skipped. The row id, not the position, is used as the index into the
			// adapter's list.
			if(position!=0){
				articles = adapter.mList;
				Intent intent = new Intent(context,LearningClassInfoActivity.class);
				intent.putExtra("id", articles.get((int) id).getJid());
				intent.putExtra("text", articles.get((int) id).getJtitle());
				intent.putExtra("cid", getArguments().getString("jid"));
				intent.putExtra("url", articles.get((int) id).getJimgurl());
				intent.putExtra("context", articles.get((int) id).getJcontext());
				startActivity(intent);
			}
		}
	};

	/**
	 * 当viewpager改变的时候改变小白点的位置
	 * @param position
	 */
	public void setCurDot(int position) {
		try {			
			// dots is null until initDot has run; the catch keeps that case from stopping the
			// caption update below.
			for (int i = 0; i < dots.length; i++) {
				if (position == i) {
					dots[i].setBackgroundResource(R.drawable.round_circle_black);
				} else {
					dots[i].setBackgroundResource(R.drawable.round_circle_grgey);
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		mTextView.setText(bannerImgs.get(position).getImgDescription());
	}
	/**
	 * 对滚动属性进行监听
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The infinite-loop adapter reports positions beyond the image count, so the modulo
			// maps them back; for example, position 7 with 3 images selects dot 1.
			int mPosition = position % ListUtils.getSize(bannerImgs);
			setCurDot(mPosition);
		}
	}

	/**
	 * 加载数据
	 * @param type 0为下拉刷新，1为加载更多
	 */
	public void loadData(int type) {

		switch (type) {
		// Refresh clears the cache, turns load-more back on and fetches page 1 of the plain list,
		// even in classification mode; the handler then leaves that mode.
		case 0:
			//清除缓存的数据
			PreferencesUtils.removeData(context, PEARL_COLORGEM_DATA);		
			isRefresh = true;
			mListview.setCanLoadMore(true);
			HeadLinesAsyncTask task = new HeadLinesAsyncTask();
			task.execute("1");
			break;
		// The post-increment requests the current page number and leaves the counter pointing at
		// the page after it.
		case 1:
			//清除缓存的数据
			PreferencesUtils.removeData(context, PEARL_COLORGEM_DATA);
			isLoad = true;
			if(isClassify){
				classifyLoad(atoneid, attwoid, parentid,mClassifyCount++);
			}else{
				initData(mCount++);
			}
			break;
		default:
			break;
		}
	}
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String> {

		Map<String,String> map;
		@Override
		protected String doInBackground(String... params) {
			String time = System.currentTimeMillis()/1000+"";
			String signature="act=21001"+"&timestamp="+time;

			map = new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid", getArguments().getString("jid"));
			map.put("pageno",params[0]+"");
			map.put("pagesize", "10");
			map.put("timestamp", time );	
			map.put("signature", SmallFunction.encryptionVooda(signature,"YOUR_SIGNATURE_KEY"));
			// "-1" marks a failed request and is checked in onPostExecute.
			String str = "-1";
			try {
				str = HttpUtil.postRequest("http://203.0.113.10:8009/Start.aspx", map);
			} catch (Exception e) {
				// 请求失败时返回"-1"
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("-1")){
				showShortToast("网络不给力");
				if(isRefresh){
					//刷新完成
					isRefresh = false;
					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				if(isLoad){
					// Rolls back the page counter so the same page is requested next time.
					mCount--;
					//加载完成
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}else{
				// A successful refresh is cached here, since this path bypasses
				// onSuccessCallBack2.
				PreferencesUtils.putString(context,PEARL_COLORGEM_DATA,result);
				//处理数据
				disposeResult(result);
			}

		}		
	}


	// 即将不可见的时候调用
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll runs only while the fragment is resumed.
		viewPager.stopAutoScroll();
	}
	// 即将获得焦点时调用
	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
		// setDoRefreshOnUIChanged was turned on in initView and is turned off from the first
		// resume onward.
		mListview.setDoRefreshOnUIChanged(false);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * 1 shows the network progress bar and 2 hides it; any other value does nothing.
	 */
	protected void hiddenLoadImg(int  num){
		switch (num) {
		case 1:
			loadimg.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadimg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
//-----------------------------单击后显示下拉----------------------------------
	@Override
	public void TabListener(int id, String titleID, String titles, int num) {
		HeadLinesTitle title1 = new HeadLinesTitle(titles, titleID);
		System.out.println("---"+num);
		// Only tab index 3 opens the classification popup, anchored below the activity's
		// main_shoppingcart view; the popup's choice comes back through classifyRefresh or
		// restData.
		if(num==3){
			LearningPopupMenu learningPopupMenu = new LearningPopupMenu(getActivity(),title1);
			learningPopupMenu.showAsDropDown(mActivity.main_shoppingcart);
			learningPopupMenu.setLearningPopupMenuable(this);
		}
	}
	@Override
	public void classifyRefresh(String atoneid, String attwoid, String parentid,String titleall) {
		// Enters classification mode and stores the filter ids so later load-more pages reuse
		// them. It resets both counters and fetches page 1 under code 277; titleall becomes the
		// tab title once that response arrives.
		isClassify = true;
		this.atoneid = atoneid;
		this.attwoid = attwoid;
		this.parentid = parentid;
		this.titleall = titleall;
		mClassifyCount = 2;
		mCount = 2;
		classifyLoad(atoneid, attwoid, parentid,1);
	}
	protected void classifyLoad(String atoneid, String attwoid, String parentid,int loadnum) {
		String time = System.currentTimeMillis()/1000+"";
		// Same signing scheme as initData, but over act 61009.
		String signature="act=61009"+"&timestamp="+time;

		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "61009");
		params.addBodyParameter("atoneid", atoneid);
		params.addBodyParameter("attwoid", attwoid);
		params.addBodyParameter("parentid", parentid);
		params.addBodyParameter("pageno",loadnum+"");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", time);	
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature,"YOUR_SIGNATURE_KEY"));
		System.out.println(signature+"----signature="+SmallFunction.encryptionVooda(signature,"YOUR_SIGNATURE_KEY"));
		HttpAsyncTask.post(context, 277, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	@Override
	public void restData(String str) {
		mClassifyCount = 2;
		mCount = 2;
		// "1" reloads page 1 only when the cache key is missing, which the default "1" signals.
		// Any other value restores the default tab title, clears the cache and fetches plain page
		// 1.
		if(str.equals("1")){
			String jlist = PreferencesUtils.getString(context, PEARL_COLORGEM_DATA,"1");
			if(jlist.equals("1")){
				initData(1);
			}
		}else{
			titleall = "课堂分类";
			PreferencesUtils.removeData(context, PEARL_COLORGEM_DATA);
			initData(1);
		}
	}
}
