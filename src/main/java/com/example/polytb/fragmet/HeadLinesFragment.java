/*
 * Shows headline articles in a pull-to-refresh list, with an auto-scrolling image banner added as
 * a list header when there are images to show. The first content comes from the "json" argument,
 * which is also cached in preferences, or from the cached copy when the argument is empty. Refresh
 * and load-more run HeadLinesAsyncTask, which posts a signed page request off the main thread and
 * passes the reply to disposeResult. The flags isRefresh and isLoad and the page counter mCount
 * are shared by the list listeners, the task, the failure callback and mHandler. The handler
 * closes the refresh or load-more indicator.
 */
package com.example.polytb.fragmet;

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
import com.example.polytb.model.HeadLinesArticle;
import com.example.polytb.model.HeadLinesImg;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @Description:头条界面
*/
public class HeadLinesFragment extends BaseFragment
{

    private AutoScrollViewPager 				viewPager;
	private LinearLayout 						viewGroup;
	private ImageView[] 						dots;
	private ImageView 							dot;

	/**
	 * Message codes handled by mHandler to end the load-more or refresh state on the main thread.
	 */
	private static final int 					LOAD_DATA_FINISH = 10;
	private static final int 					REFRESH_DATA_FINISH = 11;
	/**
	 * Preferences key holding the last reply that was received or passed in.
	 */
	private static final String 				HEADLINES_LOCA_DATA = "headlines_loca_data";
	
	private boolean 			  				isLoad = false;
	private boolean 			  				isRefresh = false;
	private SingleLayoutListView 				mListview;
	private View 					  			headView;
	/**
	 * Next page that load-more will request; page 1 comes from the initial content or a refresh,
	 * so this starts at 2.
	 */
	private int 				  				mCount = 2;
	private TextView 			  				mTextView;
	List<HeadLinesArticle> 		  				articles;
	
	private HeadLinesAdapter 					adapter;
	List<HeadLinesImg>  		  				imgs;
	List<HeadLinesImg>  		  				bannerImgs;
	
	
	
	String json = "";
	boolean isSHow = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contextView = inflater.inflate(R.layout.fragment_headlines, null);
		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
	

	private void initData(){
		// getArguments() must be non-null here; an empty or missing "json" falls back to the
		// cached copy.
		json=getArguments().getString("json");
		if(!TextUtils.isEmpty(json)){
			// Cached before parsing, so a later start without the argument can show the same
			// content.
			PreferencesUtils.putString(context, HEADLINES_LOCA_DATA, json);
			disposeResult(json);
		}
		else{
			if(!TextUtils.isEmpty(PreferencesUtils.getString(context, HEADLINES_LOCA_DATA))){
				disposeResult(PreferencesUtils.getString(context, HEADLINES_LOCA_DATA));
			}
		}
	}
	
	/**
	 * 对结果进行处理
	 * @param str
	 */
	protected void disposeResult(String str) {
		String code = SmallFunction.getHttpBackString(str, "Code");
		// Any other code toasts the reply's "Msg" and stops any load-more in progress.
		if(code.equals("1")){
			Type type1 = new TypeToken<List<HeadLinesImg>>(){}.getType();
			Type type2 = new TypeToken<List<HeadLinesArticle>>(){}.getType();
			imgs = SmallFunction.NewlistKeyMaps(str, "Data", "imglist",type1);
			articles = SmallFunction.NewlistKeyMaps(str, "Data", "articlelist",type2);
			if(ListUtils.getSize(imgs)>=1){
				List<HeadLinesImg> mImgs = new ArrayList<HeadLinesImg>();
				for(int i=0;i<imgs.size();i++){
					// Only images whose isUse is "1" go into the banner; the others are dropped.
					if(imgs.get(i).isUse.equals("1")){
						mImgs.add(imgs.get(i));
					}
				}
				if(ListUtils.getSize(mImgs)>0){//当有启用的图，才有广告栏
					// A header count of two is taken to mean the banner header is present, so it
					// is added only once and removed only when that count is reached.
					if(mListview.getHeaderViewsCount()<2){
						mListview.addHeaderView(headView);
					}
					// During load-more the banner is kept as it is; only the initial load and
					// refreshes rebuild it.
					if(!isLoad){//gengxin
						bannerImgs = mImgs;
						viewPager.setAdapter(new HeadLinesImagePagerAdapter(context,mImgs).setInfiniteLoop(true));
						viewPager.setCurrentItem(0);
						// A single image does not auto-scroll.
						if(mImgs.size()==1){
							viewPager.stopAutoScroll();
						}
						initDot();
					}
					System.out.println(mListview.getHeaderViewsCount()+"表头");
				}	
				else{
					if(mListview.getHeaderViewsCount()>=2){
						mListview.removeHeaderView(headView);
					}
				}
			}
			else{
				// With no images, the caption is cleared and the banner header removed; imgs
				// becomes an empty list instead of null.
				imgs=new ArrayList<HeadLinesImg>();
				mTextView.setText("");
				if(mListview.getHeaderViewsCount()>=2){
					mListview.removeHeaderView(headView);
				}
			}
			// A null article list is replaced with an empty one, so the adapter always gets a
			// list.
			if(ListUtils.getSize(articles)<1){
				articles = new ArrayList<HeadLinesArticle>();
			}
			if(isLoad){//加载更多
				// A page shorter than the page size of 10 ends paging; for example, 7 articles on
				// page 3 means no page 4 is requested.
				if(ListUtils.getSize(articles)<10)
					mListview.setCanLoadMore(false);
				adapter.setListALL(articles);
				adapter.notifyDataSetChanged();
				isLoad = false;
				// isLoad is cleared before the message is sent, so the next scroll to the bottom
				// can start a new load.
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
			else{//不是加载更多，重新设置数据
				if(ListUtils.getSize(articles)<10)
					mListview.setCanLoadMore(false);
				// A new adapter replaces everything shown, so a refresh discards pages that were
				// loaded earlier.
				adapter = new HeadLinesAdapter(context, articles, 1);
				mListview.setAdapter(adapter);
			}
		}
		else{
			if(isLoad){
				mListview.setCanLoadMore(false);
				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
			showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
		}
		// Runs on both success and error codes, so the refresh spinner always closes and mHandler
		// resets mCount.
		if(isRefresh){//是刷新数据
			isRefresh = false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);	
		}
	}

	/**
	 * 初始化小圆点
	 */
	private void initDot()
	{
		viewGroup.removeAllViews();
		// One dot per banner image, with the first one marked as current.
		dots = new ImageView[bannerImgs.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Side margins scale with screen density and the top and bottom margins are raw pixels; at
		// a density of 2.0 the sides are 6 px and the top and bottom 3 px.
		layoutParams.setMargins((int) (DensityUtil.getDensity(context) * 3), 3, (int) (DensityUtil.getDensity(context) * 3), 3);
		for (int i = 0; i < bannerImgs.size(); i++)
		{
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
	
	/**
	 * 功能：初始化控件
	 */
	private void initView()
	{
		// The header is inflated separately and added to the list only when disposeResult finds
		// enabled images.
		headView = LayoutInflater.from(context).inflate(R.layout.fragment_headlines_headview, null);
		viewPager = (AutoScrollViewPager) headView.findViewById(R.id.headlines_headview_viewpage);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置滑动事件
		mTextView = (TextView) headView.findViewById(R.id.headlines_headview_textview);
		viewGroup=(LinearLayout)headView.findViewById(R.id.headlines_headview_group);
		
		mListview = (SingleLayoutListView) this.getView().findViewById(R.id.headlines_listview);
		mListview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				loadData(0);
			}
		});
		mListview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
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
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state)
		{
			// state :当前滑动状态。
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// position :当前页面，及你点击滑动的页面；
			// positionOffset:当前页面偏移的百分比；
			// positionOffsetPixels:当前页面偏移的像素位置；
		}

		// 此方法是页面跳转完后得到调用
		@Override
		public void onPageSelected(int position)
		{
			// The infinite-loop adapter reports positions beyond the image count, so the modulo
			// maps them back; with 3 images, position 7 gives dot 1.
			int mPosition=position%ListUtils.getSize(bannerImgs);
			setCurDot(mPosition);
		}

	}
	
		/**
		 * 功能：设置当前的小圆点。
		 * 
		 * @param position
		 */
		public void setCurDot(int position)
		{
			// Errors while recoloring the dots are printed, and the caption below is still
			// updated.
			try{
				for (int i = 0; i < dots.length; i++)
				{
					if (position == i)
					{
						dots[i].setBackgroundResource(R.drawable.round_circle_black);
					}
					else
					{
						dots[i].setBackgroundResource(R.drawable.round_circle_grgey);
					}
				}
			}catch(Exception e){
				System.out.println(e);
			}
			// position must be a valid index into bannerImgs.
			mTextView.setText(bannerImgs.get(position).getImgDescription());
		}
	
	/**
	 * 功能：加载数据
	 * @param type
	 * 				type=0刷新，type=1加载更多
	 */
	public void loadData(int type){
		// Type 0 reloads page 1 and turns load-more back on; type 1 requests mCount and then
		// increments it, so the first load-more asks for page 2 and leaves mCount at 3.
		switch (type) {
		case 0:
			isRefresh = true;
			mListview.setCanLoadMore(true);
			initLoad(1);
			break;
		case 1:
			isLoad = true;
			initLoad(mCount++);
			break;
		default:
			break;
		}
	}
	
	protected void  initLoad(int page) {
		HeadLinesAsyncTask task = new HeadLinesAsyncTask();
		// The page number is passed to the task as a string and becomes its pageno field.
		task.execute(page+"");
	}
	
	@Override
	 public <T>void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) { 
		super.onSuccessCallBack2(reqCode, result); 
		// Replies tagged 256 are cached and parsed the same way as the task's results.
		if(reqCode==256){
			String strs = result.result.toString();
			System.out.println(strs);
			PreferencesUtils.putString(context, HEADLINES_LOCA_DATA, strs);
			disposeResult(strs);
		}
	} 
	
	@Override
	 public void onFailureCallBack2(int reqCode, HttpException error, String msg) { 
	 super.onFailureCallBack2(reqCode, error, msg); 
	 if(reqCode==256){
		 showShortToast("网络不给力");
	 }
	 if(isRefresh){//是刷新数据
		isRefresh = false;
		mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);	
	 }
	 if(isLoad){//加载更多
		// A failed load-more undoes the increment made in loadData, so the same page is requested
		// next time.
		mCount--;
		isLoad = false;
		mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
	 }
	} 
	
	/**
	 * Created on the main thread, so handleMessage runs there and can touch the list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				// After a refresh, the next page is 2 again.
				mCount = 2;
				mListview.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Banner scrolling stops while the fragment is paused and starts again in onResume.
		viewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
		mListview.setDoRefreshOnUIChanged(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private AdapterView.OnItemClickListener	itemClickListener		= new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Position 0 is skipped, and the article is looked up by id instead of position, so
			// header rows do not shift the index.
			if(position!=0){
				articles = adapter.mList;
				Intent intent = new Intent(context, LearningClassInfoActivity.class);
				intent.putExtra("id", articles.get((int) id).getJid());
				// "cid" comes from the fragment's own "jid" argument, not from the article.
				intent.putExtra("cid", getArguments().getString("jid"));
				intent.putExtra("text", articles.get((int) id).getJtitle());
				intent.putExtra("url", articles.get((int) id).getJimgurl());
				intent.putExtra("context", articles.get((int) id).getJcontext());
				startActivity(intent);
			}
		}
	};
	
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String>{
		 Map<String, String> map;
		
		@Override
		protected String doInBackground(String... params) {
			// The signed text holds only act and a timestamp in seconds; the page fields are sent
			// unsigned.
			String time = System.currentTimeMillis() / 1000 + "";
			String str = "act=21001&timestamp=" +time;
			map=new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid", "13");							  
			map.put("pageno",params[0]+"");
			map.put("pagesize", "10");			
			map.put("timestamp", time);
			map.put("signature", SmallFunction.encryptionVooda(str, "SIGNATURE_KEY"));		
			// "-1" stands for any exception from the request, and onPostExecute treats it as a
			// network failure.
			String s="-1";
			try {
				s = HttpUtil.postRequest("http://203.0.113.10:8009/Start.aspx", map);
			} catch (Exception e) {
			}
			return s;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Failure handling matches onFailureCallBack2: it closes whichever indicator is open
			// and rolls back mCount for load-more.
			if(result.equals("-1")){
				showShortToast("网络不给力");
				if(isRefresh){//是刷新数据
					isRefresh = false;
					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);	
				}
				if(isLoad){//加载更多
					mCount--;
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
			else{
				// Any other result is cached first and then parsed on the main thread, where
				// onPostExecute runs.
				PreferencesUtils.putString(context, HEADLINES_LOCA_DATA, result);
				disposeResult(result);
			}
		}
		
		
	}
}
