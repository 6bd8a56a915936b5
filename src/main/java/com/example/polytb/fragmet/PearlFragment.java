/*
 * Shows a paged article list with an optional auto-scrolling banner header, filled from a signed
 * POST request whose JSON reply is parsed in disposeResult. Replies arrive by three routes:
 * initData and classifyLoad post through HttpAsyncTask and come back in onSuccessCallBack2 or
 * onFailureCallBack2, keyed by request code 68 or 277, while pull-to-refresh runs
 * HeadLinesAsyncTask off the UI thread. The flags isLoad, isRefresh and isClassify are set before
 * a request starts and tell disposeResult whether to append a page, rebuild the list or end a
 * refresh. mCount and mClassifyCount hold the next page number for the plain feed and the category
 * feed. Each code-68 reply that is not a load-more page is cached in preferences and shown at
 * start-up before fresh data arrives.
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
import com.viewpagerindicator.LearningThreeable;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PearlFragment extends BaseFragment implements LearningThreeable,LearningPopupMenu.LearningPopupMenuable{
	
	
	/**
	 * Preference key that holds the raw JSON of the last cached reply.
	 */
	private final static String PEARL_LOCAL_DATA="pearl_local_data";
	/**
	 * Message codes posted to mHandler to end the list's load-more spinner or its refresh spinner.
	 */
	private final static int LOAD_DATA_FINISH=10;
	private final static int REFRESH_DATA_FINISH=11;

    /**
     * One dot per banner image; initDot rebuilds the array and setCurDot recolours it.
     */
    private ImageView[] dots;  
    private ImageView dot;  
    
	private View headView;
	private AutoScrollViewPager viewPager;
	private LinearLayout viewGroup;
	private SingleLayoutListView mListview;
	ProgressBar loadimg;
	private TabPageIndicator tor;
	/**
	 * isLoad marks a load-more request in flight, so disposeResult appends to the list instead of
	 * rebuilding it and skips caching.
	 */
	private boolean isLoad=false;
	private boolean isRefresh=false;
	private boolean isClassify=false;
	/**
	 * Next page to request on the plain feed. It starts at 2 because page 1 comes from initData(1)
	 * or a refresh, and loadData(1) sends the current value before incrementing it.
	 */
	private int mCount=2;
	/**
	 * Next page for the category feed, with the same post-increment rule as mCount.
	 */
	private int mClassifyCount=2;
	private HeadLinesAdapter adapter;
	/**
	 * Replaced on every parse; the item click handler reloads it from adapter.mList before
	 * indexing it.
	 */
	List<HeadLinesArticle> articles;
	List<HeadLinesImg> imgs;
	/**
	 * Only the images with isUse "1", which back both the banner pages and the dots. imgs keeps
	 * the unfiltered list.
	 */
	List<HeadLinesImg> bannerImgs;
	
	/**
	 * Category filter saved by classifyRefresh so that later load-more pages reuse it.
	 */
	private String titleall,atoneid,attwoid,parentid;
	
	private TextView mTextView;
	

	
	public PearlFragment(){};
	
	/**
	 * Registers this fragment for tab callbacks (see TabListener) and keeps the indicator so the
	 * text of tab 4 can be changed later.
	 */
	public PearlFragment(TabPageIndicator tabPageIndicator){
		tabPageIndicator.setLearningThreeable(this);
		this.tor=tabPageIndicator;
	};
	
	
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		return inflater.inflate(R.layout.fragment_pearl_layout, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		// initView must run first because disposeResult touches mListview, headView and viewPager;
		// the cached reply is drawn at once and page 1 is then requested.
		initView();
		
		String disposeResult = PreferencesUtils.getString(context, PEARL_LOCAL_DATA);
		disposeResult(disposeResult);
		initData(1);
	}
	private void initView() {
		loadimg = (ProgressBar) getView().findViewById(R.id.pearl_loadimg);
		// Inflated on its own and attached to the list only while at least one usable banner image
		// exists.
		headView = LayoutInflater.from(context).inflate(R.layout.fragment_headlines_headview, null);
		viewPager= (AutoScrollViewPager) headView.findViewById(R.id.headlines_headview_viewpage);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTextView= (TextView) headView.findViewById(R.id.headlines_headview_textview);
		viewGroup= (LinearLayout) headView.findViewById(R.id.headlines_headview_group);
		
		
		mListview= (SingleLayoutListView) getView().findViewById(R.id.pearl_listview);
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
		// Enables pull-to-refresh and automatic load-more; the two listeners above route to
		// loadData(0) and loadData(1).
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(true);
		
		
		mListview.setOnItemClickListener(itemClickListener);
		
	}
	private void initData(int loadnum) {
		// getArguments() must contain "jid"; it is sent as parentid and passed to the detail
		// screen.
		System.out.println("jid="+getArguments().getString("jid"));
		// Timestamp in whole seconds. The signature covers only act and timestamp, not parentid or
		// the page number.
		String timestamp=String.valueOf(System.currentTimeMillis() / 1000);
		
		String encrypt="act=21001&timestamp="+timestamp;
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("act", "21001");
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno",String.valueOf(loadnum));
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(encrypt, "YOUR_SIGNATURE_KEY"));
		// Request code 68 routes the reply to the plain-feed branches of the callbacks.
		HttpAsyncTask.post(context, 68, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
		
		
		
	}
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if(reqCode==68){
			hiddenLoadImg(2);
			 String disposeResult = result.result.toString();
				System.out.println("--------"+disposeResult);
				// Load-more pages are not cached, so the cache only holds a reply that rebuilds
				// the list.
				if(!isLoad){
					PreferencesUtils.putString(context, PEARL_LOCAL_DATA, disposeResult);
				}
				disposeResult(disposeResult);
		}
		// Category replies are parsed the same way but are never cached.
		if(reqCode==277){
			hiddenLoadImg(2);
			String classify = result.result.toString();
			disposeResult(classify);
		}
		
	}
	/**
	 * 
	 * @param disposeResult 返回字符串
	 */
	private void disposeResult(String disposeResult) {
		// An empty string, for example no cache on first launch, is ignored entirely, including
		// the refresh-finish step.
		if(!TextUtils.isEmpty(disposeResult)){
			List<HeadLinesImg> mImgs=new ArrayList<HeadLinesImg>();
			String mCount=SmallFunction.getHttpBackString(disposeResult, "Code");
			// A Code of "1" is treated as success; any other value ends a pending load and shows
			// the reply's Msg text.
			if(mCount.equals("1")){
				Type mImg=new TypeToken<List<HeadLinesImg>>(){}.getType();
				Type mArticle=new TypeToken<List<HeadLinesArticle>>(){}.getType();
				articles=SmallFunction.NewlistKeyMaps(disposeResult, "Data", "articlelist", mArticle);
				// When appending a page, the header, banner and tab title are left untouched.
				if(isLoad){
					
				}else{
					// Puts the chosen category title on tab 4 once classifyRefresh has set it.
					if(!TextUtils.isEmpty(titleall) && tor!=null){
						tor.setTextData(4, titleall);
					}					
					imgs = SmallFunction.NewlistKeyMaps(disposeResult, "Data", "imglist", mImg);
					if(ListUtils.getSize(imgs)>=1){
						for(int i=0;i<imgs.size();i++){
							// Example: three images with isUse "1", "0" and "1" give two entries
							// in mImgs, so the banner gets two pages and two dots.
							if(imgs.get(i).isUse.equals("1")){
								mImgs.add(imgs.get(i));
							}		
						}
						if(ListUtils.getSize(mImgs)>0){
						
							// A header count of 2 or more is treated as headView being attached,
							// which keeps repeated replies from adding it twice.
							if(mListview.getHeaderViewsCount()<2){
								mListview.addHeaderView(headView);			
							}
							if(!isLoad){
								bannerImgs=mImgs;
								viewPager.setAdapter(new HeadLinesImagePagerAdapter(context, mImgs).setInfiniteLoop(true));
								//设置当前为第一项
								viewPager.setCurrentItem(0);
								// With a single image, auto-scroll is stopped so the banner does
								// not cycle onto itself.
								if(mImgs.size()==1){
									viewPager.stopAutoScroll();
								}
								initDot();
							}
						}else{
							if(mListview.getHeaderViewsCount()>=2){
								mListview.removeHeaderView(headView);
							}
						}
						
					}else{
						imgs=new ArrayList<HeadLinesImg>();
						mTextView.setText("");
						if(mListview.getHeaderViewsCount()>=2){
							mListview.removeHeaderView(headView);
						}
					}
					
					
				}
				// A missing or empty article list becomes an empty list, so the adapter never
				// receives null.
				if(ListUtils.getSize(articles)<1){
					articles=new ArrayList<HeadLinesArticle>();
				}
				if(isLoad){
					// A page shorter than the page size of 10 is taken as the last page, so
					// further load-more is switched off.
					if(ListUtils.getSize(articles)<10){
						mListview.setCanLoadMore(false);
					}
					// Hands the new page to the existing adapter instead of replacing it, then
					// ends the load spinner.
					adapter.setListALL(articles);
					adapter.notifyDataSetChanged();
					isLoad=false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}else{
					if(ListUtils.getSize(articles)<10){
						mListview.setCanLoadMore(false);
					}
					// A first page, a refresh or a category switch replaces the adapter, and with
					// it the whole list.
					adapter=new HeadLinesAdapter(context, articles,0);
					mListview.setAdapter(adapter);
				}
			}else{
				// A non-success reply during load-more stops further paging. The page counter is
				// not stepped back on this path.
				if(isLoad){
					mListview.setCanLoadMore(false);
					isLoad=false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
				String mMsg=SmallFunction.getHttpBackString(disposeResult, "Msg");
				showShortToast(mMsg);
			}
			// A refresh finishes whether the reply reports success or an error code.
			if(isRefresh){			
				isRefresh=false;
				mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}	
		}
	}
	
	 /**
	  * Rebuilds the indicator from bannerImgs. The first dot starts dark and the caption shows
	  * image 0; callers reach this only when the list is non-empty. Side margins are 3 units
	  * scaled by density (density 2.0 gives 6 px) and vertical margins are a fixed 3 px.
	  */
	 private void initDot() 
	    {  
	    
	        viewGroup.removeAllViews();  
	        dots = new ImageView[bannerImgs.size()];  
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
	        layoutParams.setMargins((int)(3 * DensityUtil.getDensity(context)), 3, (int)(3 * DensityUtil.getDensity(context)) , 3);  
	        for(int i=0;i<bannerImgs.size();i++) {  
	            dot = new ImageView(context);  
	            dot.setLayoutParams(layoutParams);  
	            dots[i] = dot;  
	            dots[i].setTag(i);                  
	            if (i == 0) 
	            {  
	                dots[i].setBackgroundResource(R.drawable.round_circle_black);  
	            } 
	            else 
	            {  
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
		if(reqCode==68){
			// Only plain-feed failures show a toast; a failed category request just hides the
			// progress bar.
			showShortToast("请求错误:" +error.getExceptionCode()+"  :"+ msg);
		}
		if(isRefresh){
			isRefresh=false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
		// A failed load-more steps the active page counter back so the next attempt repeats the same page.
		if(isLoad){
			if(isClassify){
				mClassifyCount--;
			}else{
				mCount--;
			}
			isLoad=false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}
	
	/**
	 * The try covers the loop running before initDot has created dots; the caption update sits
	 * outside it and needs bannerImgs to cover the position.
	 */
	public void setCurDot(int positon) 
    {  
	try {  
        for (int i = 0; i < dots.length; i++) 
        {  
            if (positon == i) 
            {  
                dots[i].setBackgroundResource(R.drawable.round_circle_black);  
            } 
            else 
            {  
                dots[i].setBackgroundResource(R.drawable.round_circle_grgey);  
            }  
        } 
	} catch (Exception e) {
		System.out.println(e);
	}
    	
       mTextView.setText(bannerImgs.get(positon).getImgDescription());  
        
    } 
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the infinite-loop pager position onto an image index; with 3 images, position 7
			// gives index 1.
			int i=position%ListUtils.getSize(bannerImgs);
			setCurDot(i);
			
		}
		
	}
	
	
	/**
	 * Type 0 is pull-to-refresh and type 1 is load-more; other values do nothing.
	 */
	public void loadData(int type){
		switch (type) {
		case 0:
		// The cache is cleared so that the refreshed reply replaces it.
		PreferencesUtils.removeData(context, PEARL_LOCAL_DATA);
			isRefresh=true;
			mListview.setCanLoadMore(true);
			// A refresh always requests page 1 of the plain feed, even in category mode;
			// REFRESH_DATA_FINISH then leaves category mode.
			new HeadLinesAsyncTask().execute("1");
			break;
		case 1:
			isLoad=true;
			if(isClassify){
				// The post-increment sends the current page and advances the counter. For example,
				// mCount 2 requests page 2 and becomes 3, and a failure steps it back to 2.
				classifyLoad(atoneid,attwoid,parentid,mClassifyCount++);
			}else{
				
				initData(mCount++);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs a blocking HttpUtil POST in the background and returns the reply text, or "-1" if the
	 * request throws.
	 */
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String>{
		Map<String, String> map;
		@Override
		protected String doInBackground(String... msg) {
			String timestamp=String.valueOf(System.currentTimeMillis() / 1000);	
			String encrypt="act=21001&timestamp="+timestamp;
			map=new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid", getArguments().getString("jid"));
			map.put("pageno",String.valueOf(msg[0]));
			map.put("pagesize", "10");
			map.put("timestamp", timestamp);
			map.put("signature", SmallFunction.encryptionVooda(encrypt, "YOUR_SIGNATURE_KEY"));
			// "-1" is the sentinel that onPostExecute treats as a network failure.
			String httpBackMap="-1";			
			try {
				httpBackMap=HttpUtil.postRequest("http://203.0.113.10:8009/Start.aspx", map);
			} catch (Exception e) {
				
			}
			return httpBackMap;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("-1")){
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
			}else{
				// A successful refresh reply is cached and then parsed like any other reply.
				PreferencesUtils.putString(context, PEARL_LOCAL_DATA, result);
				disposeResult(result);
			}
		}		
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		 // Auto-scroll runs only while the fragment is resumed.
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
	 * Despite its name, 1 shows the progress bar, 2 hides it, and any other value is ignored.
	 */
	protected void hiddenLoadImg(int num) {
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
	@Override
	public void TabListener(int id, String titleID, String titles, int num) {
		final HeadLinesTitle mTitle=new HeadLinesTitle(titles, titleID);
		System.out.println("---"+num);
		if(num==4){
			LearningPopupMenu learningPopupMenu=new LearningPopupMenu(getActivity(), mTitle);
			learningPopupMenu.showAsDropDown(mActivity.main_shoppingcart);
			learningPopupMenu.setLearningPopupMenuable(this);
		}	
	}
	
	@Override
	public void classifyRefresh(String atoneid, String attwoid,
			String parentid, String titleall) {
		// Both counters go back to 2 because page 1 of the new category is requested right away.
		mClassifyCount=2;
		mCount=2;
		isClassify=true;
		this.atoneid=atoneid;
		this.attwoid=attwoid;
		this.parentid=parentid;
		this.titleall=titleall;
		classifyLoad(atoneid, attwoid, parentid,1);
	}

	/**
	 * Signed like initData but with act 61009 and the category ids; request code 277 routes the
	 * reply to the category branch.
	 */
	protected void classifyLoad(String atoneid, String attwoid,
			String parentid, int loadnum) {
		String timestamp=String.valueOf(System.currentTimeMillis() / 1000);	
		String encrypt="act=61009&timestamp="+timestamp;
		RequestParams params=new RequestParams();
		params.addBodyParameter("act","61009");
		params.addBodyParameter("atoneid", atoneid);
		params.addBodyParameter("attwoid", attwoid);
		params.addBodyParameter("parentid", parentid);	
		params.addBodyParameter("pageno", String.valueOf(loadnum));
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(encrypt, "YOUR_SIGNATURE_KEY"));
		System.out.println(encrypt+"----signature="+SmallFunction.encryptionVooda(encrypt, "YOUR_SIGNATURE_KEY"));
		HttpAsyncTask.post(context, 277, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	@Override
	public void restData(String str) {
		mClassifyCount=2;
		mCount=2;
		if(str.equals("1")){
			initData(1);
		}else{
			titleall="课堂分类";
			PreferencesUtils.removeData(context, PEARL_LOCAL_DATA);
			initData(1);
		}
	}
	
	
	
	
	

	
	/**
	 * Ends the list's spinners once a load or refresh completes on any of the request routes.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();	
				break;
			// Refresh end returns to the unfiltered list: it resets the title and counters and leaves
			// category mode. Load-more was enabled when the refresh began.
			case REFRESH_DATA_FINISH:
				if(tor!=null){
					tor.setTextData(4, "课堂分类");
				}
				mClassifyCount=2;
				mCount=2;
				isClassify=false;
				mListview.onRefreshComplete();
				break;
			default:
				break;
			}
		}
		
		
	};
	
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is skipped, and a negative id is treated as not being an article row. The
			// id is then used as an index into the adapter's current list.
			if(position!=0&&id>=0){
				articles=adapter.mList;
			//根据ID跳转到相应详情界面，ID为articles.get(id)的id
			Intent intent=new Intent(context, LearningClassInfoActivity.class);
			intent.putExtra("id",articles.get((int) id).getJid());
			intent.putExtra("cid", getArguments().getString("jid"));
			intent.putExtra("text", articles.get((int) id).getJtitle());
			intent.putExtra("url", articles.get((int) id).getJimgurl());
			intent.putExtra("context", articles.get((int) id).getJcontext());
			startActivity(intent);
			}
		
		
		}
	};

}
