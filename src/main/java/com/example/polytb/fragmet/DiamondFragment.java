/*
 * Shows a paged list of articles, with an auto-scrolling image banner as a list header, for the
 * category whose id arrives in the fragment arguments under "jid". On start it renders the
 * response cached in preferences and then requests page 1. Pull-to-refresh runs a background
 * AsyncTask for page 1. Load-more posts the next page number. A category picked from the popup
 * menu switches to a second request type (code 277) with its own page counter. Every response goes
 * through disposeResult, which reads the isLoad and isRefresh flags, so callers set them before
 * the request is sent.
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
import com.viewpagerindicator.LearningOneable;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiamondFragment extends BaseFragment implements LearningOneable,LearningPopupMenu.LearningPopupMenuable{
	private SingleLayoutListView mListview;
	private AutoScrollViewPager viewPager;
	List<HeadLinesImg> imgs;
	List<HeadLinesImg> bannerImgs;
	List<HeadLinesArticle> articles;
	private HeadLinesAdapter adapter;
	private TextView mTextView;
	private TabPageIndicator tor;
	//标记轮播默认或无数据时的状态
	private boolean isLoad=false,isRefresh=false,isClassify=false;
	//分类请求参数
	private String atoneid,attwoid,parentid,titleall;
	private LinearLayout viewGroup;
	private ImageView[] dots;
	private ImageView dot;
	private View headView;
	ProgressBar loadimg;
	/**
	 * Each counter holds the next page number to request. Both start at 2 because page 1 is always
	 * fetched by initData(1) or classifyLoad(..., 1). A failed load-more decrements the counter so
	 * the same page is asked for again.
	 */
	private int mClassifyCount=2,mCount=2;
	private static final String PEARL_DIAMOND_DATA="pearl_diamond_data";
	private static final int LOAD_DATA_FINISH=10;
	private static final int REFRESH_DATA_FINISH=11;
	/**
	 * Ends the list's load or refresh animation from a main-looper message. Finishing a refresh
	 * also leaves category mode, resets both page counters and restores the third tab's title.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if(tor!=null){
					tor.setTextData(2, "课堂分类");
				}
				isClassify=false;
				mClassifyCount=2;
				mCount=2;
				mListview.onRefreshComplete();
				break;
			default:
				break;
			}
			};
	};
	/**
	 * Registers this fragment as the indicator's tab listener. The no-argument constructor leaves
	 * tor null, which is why tor is null-checked before use.
	 */
	public DiamondFragment(TabPageIndicator tor) {
		tor.setLearningOneable(this);
		this.tor=tor;
	}
	public DiamondFragment(){
		
	}
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_diamond_layout, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The cached response is drawn first, while isLoad is still false, so it builds the
		// adapter and banner. An empty cache does nothing, and the fresh page-1 request then
		// replaces it.
		disposeResult(PreferencesUtils.getString(context,PEARL_DIAMOND_DATA));	
		initData(1);
	}
	private void initView() {
		loadimg=(ProgressBar)getView().findViewById(R.id.diamond_loadimg);
		headView = LayoutInflater.from(context).inflate(R.layout.fragment_headlines_headview, null);
		viewPager=(AutoScrollViewPager) headView.findViewById(R.id.headlines_headview_viewpage);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTextView=(TextView)headView.findViewById(R.id.headlines_headview_textview);
		viewGroup=(LinearLayout)headView.findViewById(R.id.headlines_headview_group);
		
		//初始化listview
		mListview=(SingleLayoutListView)getView().findViewById(R.id.diamond_listview);
		mListview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadData(0);
			}
		});
		mListview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(true);
		mListview.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is skipped as a header row. The article is looked up with the row id, and
			// the category id is passed along as "cid".
			if(position!=0){		
				articles=adapter.mList;
				Intent intent=new Intent(context,LearningClassInfoActivity.class);
				intent.putExtra("id", articles.get((int)id).getJid());
				intent.putExtra("cid", getArguments().getString("jid"));
				intent.putExtra("text", articles.get((int)id).getJtitle());
				intent.putExtra("url", articles.get((int)id).getJimgurl());
				intent.putExtra("context", articles.get((int)id).getJcontext());
				startActivity(intent);
			}
		}
	};
	//轮播图变化监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The pager loops endlessly, so its positions run past the image count. With 3 banner
			// images, position 7 maps to dot 7 % 3 = 1.
			int mPosition=position%ListUtils.getSize(bannerImgs);
			setCurDot(mPosition);
		}

	}
	/**
	 * 轮播点
	 */
	private void initDot() {
		// Rebuilds one dot per banner image, marks the first dot black and shows the first image's
		// description. The horizontal margins scale with screen density; the vertical margins are
		// raw pixels.
		viewGroup.removeAllViews();
		dots = new ImageView[bannerImgs.size()];
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params5.setMargins((int) (3 * DensityUtil.getDensity(context)), 3,
						(int) (3 * DensityUtil.getDensity(context)), 3);
		for (int i = 0; i < bannerImgs.size(); i++) {
			dot = new ImageView(context);
			dot.setLayoutParams(params5);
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
	//设置轮播点
	public void setCurDot(int position) {
		try {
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
	private void initData(int loadnum) {
		// The timestamp is in seconds. The same value goes into the body and into the string that
		// the signature is computed from, which covers only act and timestamp.
		String systemTime=System.currentTimeMillis()/1000+"";
		String str = "act=21001&timestamp=" + systemTime;
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "21001");
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno", loadnum+"");
		params.addBodyParameter("pagesize","10");
		params.addBodyParameter("timestamp", systemTime);//当前时间戳
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(str, "vooda"));//sign=
		// Request code 66 is how onSuccessCallBack2 and onFailureCallBack2 tell this response
		// apart from category requests (277).
		HttpAsyncTask.post(context, 66, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
		
	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if(reqCode==66){
			hiddenLoadImg(2);
			String result1=result.result.toString();
			System.out.println("--------"+result1);
			// Only first-page responses are cached; load-more pages are never written to
			// preferences.
			if(!isLoad)
				PreferencesUtils.putString(context, PEARL_DIAMOND_DATA, result1);
			disposeResult(result1);
		}
		// Category responses are shown but not cached.
		if(reqCode==277){
			hiddenLoadImg(2);
			String result1=result.result.toString();
			System.out.println("classify="+result1);
			disposeResult(result1);
		}
	}
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error,
			String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		hiddenLoadImg(2);
		if(reqCode==66){
			showShortToast("请求错误:"+error.getExceptionCode()+"  :"+msg);
		}
		// Whichever of refresh or load-more was pending is ended here. For example, after page 2
		// is requested mCount is 3; a failure drops it back to 2, so the next load-more retries
		// page 2.
		if(isRefresh){
			isRefresh=false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
		if(isLoad){
			if(isClassify)
				mClassifyCount--;
			else
				mCount--;
			isLoad=false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}
	private void disposeResult(String result1){
		// Empty input is ignored entirely. Otherwise "Code" equal to "1" means success, and any
		// other code shows the server's "Msg" text as a toast and stops further load-more.
		if(!TextUtils.isEmpty(result1)){
		String Code=SmallFunction.getHttpBackString(result1, "Code");
		if(Code.equals("1")){
		//服务器返回的图片信息
		Type type1 = new TypeToken<List<HeadLinesImg>>() {}.getType();
		//服务器返回的更多列表
	    Type type2= new TypeToken<List<HeadLinesArticle>>() {}.getType();
		articles = SmallFunction.NewlistKeyMaps(result1, "Data", "articlelist", type2);
		// The tab title and the banner are touched only for non-append responses (first load,
		// refresh, category page 1). Load-more responses update only the article list.
		if(!isLoad){
			if(!TextUtils.isEmpty(titleall) && tor!=null)
				tor.setTextData(2, titleall);
			imgs = SmallFunction.NewlistKeyMaps(result1, "Data", "imglist", type1);
		
		if(ListUtils.getSize(imgs)>=1){
			//过滤没用的条目
			List<HeadLinesImg> mImgs=new ArrayList<HeadLinesImg>();
			// Only images whose isUse is "1" become banner images. If none qualify, the banner
			// header is removed.
			for(int i=0;i<imgs.size();i++)
				if(imgs.get(i).isUse.equals("1"))
					mImgs.add(imgs.get(i));
			if(ListUtils.getSize(mImgs)>0){
				bannerImgs=mImgs;
				// The header count threshold of 2 keeps headView from being added twice or removed
				// when it is not there.
				if(mListview.getHeaderViewsCount()<2){
					mListview.addHeaderView(headView);// 向listview 添加 headView
				}
				// 添加适配器
				if(!isLoad){
				viewPager.setAdapter(new HeadLinesImagePagerAdapter(context, mImgs).setInfiniteLoop(true));
				viewPager.setCurrentItem(0);
				// A single image is not auto-scrolled.
				if(mImgs.size()==1){
					viewPager.stopAutoScroll();
				}
				initDot();
				}
			}else if(mListview.getHeaderViewsCount()>=2){
				mListview.removeHeaderView(headView);	
			}
		}else{
			imgs=new ArrayList<HeadLinesImg>();
			mTextView.setText("");
			if(mListview.getHeaderViewsCount()>=2){
				mListview.removeHeaderView(headView);
			}
		}
		}
		// A null or empty article list is replaced by an empty one so the adapter always receives
		// a list.
		if(ListUtils.getSize(articles)<1)
			articles=new ArrayList<HeadLinesArticle>();
		if(isLoad){
			// Fewer items than the page size of 10 means this was the last page. For example, 7
			// returned items turn load-more off.
			if(ListUtils.getSize(articles)<10)
				mListview.setCanLoadMore(false);
			adapter.setListALL(articles);
			adapter.notifyDataSetChanged();
			isLoad=false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}else{
			if(ListUtils.getSize(articles)<10)
				mListview.setCanLoadMore(false);
			// Non-append responses replace the adapter, discarding any pages loaded before.
			adapter = new HeadLinesAdapter(context, articles,0);
			mListview.setAdapter(adapter);
		}
	}else{
		if(isLoad){
			mListview.setCanLoadMore(false);
			isLoad=false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
		showShortToast(SmallFunction.getHttpBackString(result1, "Msg"));
	}
	// A pending refresh is finished whether the server reported success or not.
	if(isRefresh){
		isRefresh=false;
		mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
	}
	}
	}
	//基于AsyncTask实现下载
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String> {
		Map<String, String> map;

		@Override
		protected String doInBackground(String... params) {
			String systemTime = System.currentTimeMillis() / 1000 + "";
			String signature = "act=21001&timestamp="
					+ systemTime;
			map = new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid",getArguments().getString("jid"));
			map.put("pageno", params[0]+"");
			map.put("pagesize", "10");
			map.put("timestamp", systemTime);// 当前时间戳
			map.put("signature", SmallFunction.encryptionVooda(
					signature, "vooda"));
			String result = "-1";
			try {
				result = HttpUtil.postRequest("http://203.0.113.10:8009/Start.aspx", map);
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "-1" is the failure sentinel from doInBackground. It unwinds the pending refresh or
			// load-more the same way onFailureCallBack2 does.
			if (result.equals("-1")) {
				showShortToast("网络不给力");
				if(isRefresh){
					isRefresh=false;
					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				if(isLoad){
					mCount--;
					isLoad=false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			} else {// 更新UI
				// A successful refresh always overwrites the cache.
				PreferencesUtils.putString(context, PEARL_DIAMOND_DATA, result);
				disposeResult(result);
			}
		}
	}
	//0 下拉刷新，1 加载更多
	public void loadData(int type){
		switch (type) {
		case 0:
			PreferencesUtils.removeData(context, PEARL_DIAMOND_DATA);
			isRefresh=true;
			mListview.setCanLoadMore(true);
			new HeadLinesAsyncTask().execute("1");
			break;
		case 1:
			PreferencesUtils.removeData(context, PEARL_DIAMOND_DATA);
			isLoad=true;
			if(isClassify){
				classifyLoad(atoneid,attwoid,parentid,mClassifyCount++);
				break;
			}
			initData(mCount++);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll is paused and resumed with the fragment so the banner does not run while the
		// fragment is hidden.
		viewPager.stopAutoScroll();
	}
	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
		// After the first resume, layout changes no longer trigger a refresh.
		mListview.setDoRefreshOnUIChanged(false);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Argument 1 shows the progress bar and 2 hides it; any other value does nothing.
	 */
	protected void hiddenLoadImg(int num) {
		switch (num) {
		case 1:
			loadimg.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadimg.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	public void TabListener(int id,String titleID,String titles,int num) {
		HeadLinesTitle title=new HeadLinesTitle(titles,titleID);
		System.out.println("---"+num);
		if(num==2){
			LearningPopupMenu learningPopupMenu=new LearningPopupMenu(getActivity(), title);		
			learningPopupMenu.showAsDropDown(mActivity.main_shoppingcart);
			learningPopupMenu.setLearningPopupMenuable(this);
		}
		
	}
	//请求数据
	@Override
	public void classifyRefresh(String atoneid, String attwoid,
			String parentid, String titleall) {
		// Stores the category parameters so later load-more pages can reuse them, resets both
		// counters and requests page 1. Since isLoad is false at this point, the response rebuilds
		// the list and sets the tab title to titleall.
		isClassify=true;
		this.atoneid=atoneid;
		this.attwoid=attwoid;
		this.parentid=parentid;
		this.titleall=titleall;
		mClassifyCount=2;
		mCount=2;
		classifyLoad(atoneid,attwoid,parentid,1);
	}
	/**
	 * Same signing scheme as initData but with act 61009, and with the three category ids in place
	 * of the fixed parent id. The response arrives under request code 277.
	 */
	protected void classifyLoad(String atoneid, String attwoid, String parentid,int loadnum) {
		String systemTime=System.currentTimeMillis()/1000+"";
		String signature="act=61009&timestamp="+systemTime;
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "61009");
		params.addBodyParameter("atoneid", atoneid);
		params.addBodyParameter("attwoid", attwoid);
		params.addBodyParameter("parentid", parentid);
		params.addBodyParameter("pageno", loadnum+"");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", systemTime);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(signature, "vooda"));
		System.out.println(signature+"----signature="+SmallFunction.encryptionVooda(signature, "vooda"));
		HttpAsyncTask.post(context, 277, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	@Override
	public void restData(String flag) {
		mClassifyCount=2;
		mCount=2;
		if(flag.equals(1+"")){
			if(PreferencesUtils.getString(context, PEARL_DIAMOND_DATA,"1").equals("1")){
				initData(1);
			}
		}else{
			titleall="课堂分类";
			PreferencesUtils.removeData(context, PEARL_DIAMOND_DATA);
			initData(1);
		}
		
	}
	
}
