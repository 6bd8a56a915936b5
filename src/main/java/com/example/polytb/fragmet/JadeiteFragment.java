/*
 * Shows a paged list of articles, with a header carousel of banner images, for the category id
 * passed in the "jid" argument, and lets the user filter that list by a classification chosen from
 * a popup menu. On start it renders the page-1 JSON cached in preferences, then requests page 1
 * from the server. Pull-to-refresh uses the inner AsyncTask; load-more, the level list and
 * filtered pages use HttpAsyncTask with request codes 64, 69 and 277. Article results all go
 * through disposeResult, and the shared flags isLoad, isRefresh and isClassify decide whether a
 * response replaces the list or is passed to the existing adapter. The flags also decide which
 * page counter the next load-more advances, and the handler closes the refresh or load-more state
 * afterwards.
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
import com.example.polytb.model.LevelClassificationInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.viewpagerindicator.CommonTitleIdable;
import com.viewpagerindicator.HeadLinesTitle;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JadeiteFragment extends BaseFragment implements
		CommonTitleIdable, LearningPopupMenu.LearningPopupMenuable {
	private TextView mTextView;
	private AutoScrollViewPager viewPager;
	private ImageView dot;
	private LinearLayout viewGroup;
	private ImageView[] dots;
	ProgressBar loadimg;
	private View headView;
	private SingleLayoutListView mListview;
	private HeadLinesAdapter adapter;
	/**
	 * True while a load-more request is pending; disposeResult then passes the page to the
	 * existing adapter and does not cache it or rebuild the banner.
	 */
	private boolean isLoad = false;
	/**
	 * Next page to request for the unfiltered list. It starts at 2 because page 1 comes from
	 * initData(1), and it is decremented on failure so the same page is asked for again.
	 */
	private int mCount = 2;
	private boolean isRefresh = false;
	/**
	 * True after classifyRefresh, so load-more pages go through classifyLoad with mClassifyCount
	 * instead of initData with mCount.
	 */
	private boolean isClassify = false;
	private int mClassifyCount = 2;
	/**
	 * Filter values saved by classifyRefresh so later pages of the filtered list reuse them.
	 */
	private String atoneid,attwoid,parentid,titleall;
	private HeadLinesTitle title;
	List<HeadLinesArticle> articles;
	List<HeadLinesImg> imgs;
	List<HeadLinesImg> bannerImgs;
	List<LevelClassificationInfo> infos;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private TabPageIndicator tor;

	public JadeiteFragment() {
	}

	/**
	 * Registers this fragment with the tab indicator so tab clicks reach TabListener; with the
	 * no-arg constructor tor stays null, which the null checks before setTextData allow for.
	 */
	public JadeiteFragment(TabPageIndicator mtor) {
		mtor.setCommonTitleIdable(this);
		this.tor = mtor;
	}

	/**
	 * Ends list states on the main thread. A finished refresh also puts the default title back on
	 * tab 1, resets both page counters to 2 and leaves classification mode.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				// 修改标题参数
				if(tor!=null){
					tor.setTextData(1, "课堂分类");
				}
				mClassifyCount = 2;
				isClassify = false;
				mCount = 2;
				mListview.onRefreshComplete();
				break;
			}
		}

	};
	/**
	 * Preferences key holding the last page-1 response JSON, so the list can show content before
	 * the network answers.
	 */
	private static final String PEARL_JADEITE_DATA = "pearl_jadeite_data";

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_jadeite_layout, null);
	}

	/**
	 * initView must run before disposeResult, which uses mListview and headView. An absent cache
	 * yields an empty string, which disposeResult ignores, and initData(1) then replaces any
	 * cached content.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
		String string = PreferencesUtils.getString(context,
				PEARL_JADEITE_DATA);
		disposeResult(string);
		initData(1);
	}

	/**
	 * The carousel header is inflated on its own and attached to the list only when a response has
	 * usable banner images.
	 */
	@SuppressLint("InflateParams") private void initView() {
		loadimg = (ProgressBar) getView().findViewById(R.id.jadeite_loadimg);
		headView = LayoutInflater.from(context).inflate(
				R.layout.fragment_headlines_headview, null);
		viewPager = (AutoScrollViewPager) headView
				.findViewById(R.id.headlines_headview_viewpage);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTextView = (TextView) headView
				.findViewById(R.id.headlines_headview_textview);
		viewGroup = (LinearLayout) headView
				.findViewById(R.id.headlines_headview_group);
		mListview = (SingleLayoutListView) getView().findViewById(
				R.id.jadeite_listview);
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

	

	private void initEvent() {
	}

	/**
	 * Requests the level classification list with request code 69; onSuccessCallBack2 passes the
	 * reply to disposeLevelResult. The signature covers only act and a timestamp in seconds.
	 */
	protected void LoadLevelClassification() {
		String timestamp = System.currentTimeMillis() / 1000 + "";

		String signature = "act=21002" + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "21002");
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno", 1+"");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 69, params, "http://203.0.113.22:8009/Start.aspx",
				false, null, this);
	}

	/**
	 * Requests page loadnum of the unfiltered list with request code 64. The page size of 10
	 * matches the check in disposeResult that treats a shorter page as the last one.
	 */
	private void initData(int loadnum) {
		String timestamp = System.currentTimeMillis() / 1000 + "";

		String signature = "act=21001" + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "21001");
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno", loadnum+"");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 64, params, "http://203.0.113.22:8009/Start.aspx",
				false, null, this);
	}

	/**
	 * Hides the progress bar and then dispatches by request code. Only code 64 is cached, and only
	 * when it is not a load-more, so the cache always holds page 1. Filtered pages (277) are shown
	 * but never cached.
	 */
	@SuppressWarnings("unused")
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		hiddenLoadImg(2);
		if (reqCode == 64) {
			String str = result.result.toString();
			
			if(!isLoad){
				PreferencesUtils.putString(context,
						PEARL_JADEITE_DATA, str);
			}
			disposeResult(str);
		}
		if (reqCode == 69) {
			String strLevel = result.result.toString();
			disposeLevelResult(strLevel);
		}
		if (reqCode == 277) {
			String classify = result.result.toString();
			disposeResult(classify);
		}
	}

	/**
	 * A Code of "1" means success; any other code leaves infos as it was.
	 */
	private void disposeLevelResult(String strLevel) {
		String code = SmallFunction.getHttpBackString(strLevel, "Code");
		if(code.equals("1")){
			Type levelType = new TypeToken<List<LevelClassificationInfo>>() {
			}.getType();
			infos = SmallFunction.NewlistKeyMaps(strLevel, "Data",
					"typelist", levelType);
		}
	}

	/**
	 * Null or empty input is ignored. On Code "1" the articles are parsed. The banner and title
	 * are rebuilt only for a first page, not for a load-more.
	 */
	protected void disposeResult(String str) {
		if (!TextUtils.isEmpty(str)) {
			System.out.println(str);
			String code = SmallFunction.getHttpBackString(str, "Code");
			if (code.equals("1")) {
				Type imgType = new TypeToken<List<HeadLinesImg>>() {
				}.getType();
				Type articleType = new TypeToken<List<HeadLinesArticle>>() {
				}.getType();
				articles = SmallFunction.NewlistKeyMaps(str, "Data",
						"articlelist", articleType);
				
				if (!isLoad) {
					// 修改标题参数
					if(!TextUtils.isEmpty(titleall) && tor!=null){
						tor.setTextData(1, titleall);
					}

					imgs = SmallFunction.NewlistKeyMaps(str, "Data",
							"imglist", imgType);
					// Keeps only images whose isUse is "1". If none remain, or the imglist is
					// empty, the header is removed and the carousel text is cleared.
					if(ListUtils.getSize(imgs)>=1){
					List<HeadLinesImg> mImgs = new ArrayList<HeadLinesImg>();
					for (int i = 0; i < imgs.size(); i++) {
						if(imgs.get(i).isUse.equals("1")){
							mImgs.add(imgs.get(i));
						}
					}
					if(ListUtils.getSize(mImgs)>0){
					bannerImgs = mImgs;
					// Adds headView only while fewer than two headers are present, so repeated
					// first-page responses do not add it again.
					if(mListview.getHeaderViewsCount()<2){
					mListview.addHeaderView(headView);
					}
					// 设置轮播图片
					if (!isLoad) {
							viewPager.setAdapter(new HeadLinesImagePagerAdapter(
									context, mImgs).setInfiniteLoop(true));
							viewPager.setCurrentItem(0);
							// With a single image the carousel would loop onto itself, so
							// auto-scroll is stopped.
							if (mImgs.size() == 1) {
								viewPager.stopAutoScroll();
							}
						}
					initDot();
					}else{
						if(mListview.getHeaderViewsCount()>=2){
							mListview.removeHeaderView(headView);
							}
					}
					}else{
						imgs = new ArrayList<HeadLinesImg>();
						mTextView.setText("");
						if(mListview.getHeaderViewsCount()>=2){
							mListview.removeHeaderView(headView);
						}
					}
				}
				// A missing or empty articlelist becomes an empty list so the adapter always
				// receives a non-null list.
				if (ListUtils.getSize(articles) < 1) {
					articles = new ArrayList<HeadLinesArticle>();
				}
				// A page with fewer than 10 articles is taken as the last one and turns off
				// load-more; for example 7 articles on page 3 stop further paging.
				if (isLoad) {
					if (ListUtils.getSize(articles) < 10) {
						mListview.setCanLoadMore(false);
					}
					adapter.setListALL(articles);
					adapter.notifyDataSetChanged();
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				} else {
					if (ListUtils.getSize(articles) < 10) {
						mListview.setCanLoadMore(false);
					}
					adapter = new HeadLinesAdapter(context, articles, 0);
					mListview.setAdapter(adapter);
				}
			} else {
				// Any Code other than "1" during load-more also stops paging, and the server's Msg
				// text is shown as a toast.
				if (isLoad) {
					mListview.setCanLoadMore(false);
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
				showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
			}

			// Refresh completion is signalled for both success and error codes, so the pull
			// indicator always closes.
			if (isRefresh) {
				isRefresh = false;
				mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		}

	}

	/**
	 * Builds one dot per banner image, with the first one highlighted. The side margins are 3 dp
	 * scaled by density (6 px at density 2) and the vertical margins are 3 px.
	 */
	private void initDot() {
		viewGroup.removeAllViews();
		dots = new ImageView[bannerImgs.size()];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (DensityUtil.getDensity(context) * 3), 3,
				(int) (DensityUtil.getDensity(context) * 3), 3);
		for (int i = 0; i < bannerImgs.size(); i++) {
			dot = new ImageView(context);
			dot.setLayoutParams(lp);
			dots[i] = dot;
			dots[i].setTag(Integer.valueOf(i));
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.round_circle_black);
			} else {
				dots[i].setBackgroundResource(R.drawable.round_circle_grgey);
			}
			viewGroup.addView(dots[i]);
		}
		mTextView.setText(bannerImgs.get(0).getImgDescription());
	}

	/**
	 * On a failed load-more the page counter of the active mode is rolled back; for example mCount
	 * is 3 after page 2 was requested, and it returns to 2 so the next load-more asks for page 2
	 * again.
	 */
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		hiddenLoadImg(2);
		if (reqCode == 64) {
			showShortToast("请求错误:" + error.getExceptionCode() + "  :" + msg);
		}
		if (reqCode == 69) {
			showShortToast("级别分类数据请求失败");
		}
		if (isRefresh) {
			isRefresh = false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
		if (isLoad) {
			if (isClassify) {
				mClassifyCount--;
			} else {
				mCount--;
			}
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The carousel loops endlessly, so the page position is reduced modulo the image
			// count; with 3 images, position 7 maps to dot 1.
			int mPosition = position % (ListUtils.getSize(bannerImgs));
			setCurDot(mPosition);
		}
	}

	/**
	 * Exceptions raised while recolouring the dots are printed and ignored; the description text
	 * is still updated afterwards.
	 */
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

	/**
	 * Type 0 clears the cache, turns load-more back on and fetches page 1 through
	 * HeadLinesAsyncTask. Type 1 uses a post-increment, so with mCount at 2 it requests page 2 and
	 * leaves 3 for the next call.
	 */
	public void loadData(int type) {
		switch (type) {
		case 0:// 下拉刷新
			PreferencesUtils.removeData(context,
					PEARL_JADEITE_DATA);
			isRefresh = true;
			mListview.setCanLoadMore(true);
			new HeadLinesAsyncTask().execute("1");
			break;
		case 1:// 上拉加载更多
			isLoad = true;
			if (isClassify) {
				classifyLoad(atoneid,attwoid,parentid,mClassifyCount++);
			} else {
				initData(mCount++);
			}
			break;
		}
	}

	/**
	 * Posts synchronously from a background thread. Any exception leaves the value "-1", which
	 * onPostExecute treats as a network failure.
	 */
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String> {
		Map<String, String> map;

		@Override
		protected String doInBackground(String... params) {
			String timestamp = System.currentTimeMillis() / 1000 + "";

			String signature = "act=21001" + "&timestamp=" + timestamp;

			map = new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid", getArguments().getString("jid"));

			map.put("pageno", params[0] + "");
			map.put("pagesize", "10");
			map.put("timestamp", timestamp);
			map.put("signature", SmallFunction.encryptionVooda(signature,
					"YOUR_SIGN_KEY"));
			String postRequest = "-1";
			try {
				postRequest = HttpUtil.postRequest("http://203.0.113.22:8009/Start.aspx", map);
			} catch (Exception e) {
			}
			return postRequest;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// On failure it closes any refresh or load-more state and rolls mCount back. On
			// success the result is cached as the new page 1 and rendered.
			if (result.equals("-1")) {
				showShortToast("网络不给力");
				if (isRefresh) {
					isRefresh = false;
					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				if (isLoad) {
					mCount--;
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			} else {
				PreferencesUtils.putString(context,
						PEARL_JADEITE_DATA, result);
				disposeResult(result);
			}

		}

	}

	/**
	 * Auto-scroll runs only while the fragment is resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		viewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
		// Refresh-on-UI-change, set to true in initView, stays on only until the first resume.
		mListview.setDoRefreshOnUIChanged(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An argument of 1 shows the progress bar, 2 hides it, and any other value does nothing.
	 */
	@SuppressWarnings("unused")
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
	
	/**
	 * Only num 1 opens the classification popup. It is anchored to the activity's
	 * main_shoppingcart view and reports back through classifyRefresh or restData. Other values
	 * only store the title.
	 */
	@Override
	public void TabListener(int id,String titleID,String titles, int num) {
		title = new HeadLinesTitle(titles, titleID);
		System.out.println("---"+num);
		if (num == 1) {
			LearningPopupMenu learningPopupMenu = new LearningPopupMenu(
					getActivity(), title);
			learningPopupMenu.showAsDropDown(mActivity.main_shoppingcart);
			learningPopupMenu.setLearningPopupMenuable(this);
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 and negative ids are skipped so header rows open nothing. The id is used
			// as the index into the adapter's own list, which is read back into articles.
			if (position != 0 && id >= 0) {
				articles = adapter.mList;
				Intent intent = new Intent(context,LearningClassInfoActivity.class);
				intent.putExtra("id", articles.get((int) id).getJid());
				intent.putExtra("cid", getArguments().getString("jid"));
				intent.putExtra("text", articles.get((int) id).getJtitle());
				intent.putExtra("url", articles.get((int) id).getJimgurl());
				intent.putExtra("context", articles.get((int) id).getJcontext());
				// 传递学堂数据
				startActivity(intent);
			}
		}
	};

	

	/**
	 * Enters classification mode, saves the filter for later pages and resets both counters to 2.
	 * It then requests filtered page 1; isLoad is false, so the result replaces the list.
	 */
	@Override
	public void classifyRefresh(String atoneid,String attwoid,String parentid,String titleall) {
		mClassifyCount=2;
		mCount=2;
		isClassify = true;
		this.atoneid = atoneid;
		this.attwoid = attwoid;
		this.parentid = parentid;
		this.titleall = titleall;
		classifyLoad(atoneid,attwoid,parentid,1);
	}

	/**
	 * Requests one page of the filtered list with request code 277, signed the same way as the
	 * other requests but with act 61009.
	 */
	protected void classifyLoad(String atoneid,String attwoid,String parentid,int loadnum) {
		String timestamp = System.currentTimeMillis() / 1000 + "";

		String signature = "act=61009" + "&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "61009");
		params.addBodyParameter("atoneid", atoneid);
		params.addBodyParameter("attwoid", attwoid);
		params.addBodyParameter("parentid", parentid);
		params.addBodyParameter("pageno", loadnum+"");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		System.out.println(signature+"----signature="+SmallFunction.encryptionVooda(signature, "YOUR_SIGN_KEY"));
		HttpAsyncTask.post(context, 277, params, "http://203.0.113.22:8009/Start.aspx",
				false, null, this);
	}

	/**
	 * Leaves classification mode in both branches. "1" reloads page 1 only when no cache exists
	 * (the default "1" signals absence). Any other value restores the default title, clears the
	 * cache and reloads page 1.
	 */
	@Override
	public void restData(String str) {
		mClassifyCount=2;
		mCount=2;
		isClassify = false;
		if(str.equals("1")){
			String data = PreferencesUtils.getString(context, PEARL_JADEITE_DATA, "1");
			if(data.equals("1")){
				initData(1);	
			}
		}else{
			titleall = "课堂分类";
			PreferencesUtils.removeData(context,
					PEARL_JADEITE_DATA);
			initData(1);
		}
	}

}
