/*
 * Shows one category's article list, with an optional auto-scrolling image banner and dot
 * indicators as a list header. onActivityCreated first renders the response cached in preferences
 * and then requests page 1. Pull-to-refresh reloads page 1 through HeadLinesAsyncTask, and
 * load-more requests the next page through initData. Every response is parsed by disposeResult.
 * The shared flags isRefresh and isLoad tell disposeResult whether to replace or extend the list
 * and whether to cache, and mHandler later ends the list's refresh or load-more state.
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
import com.example.polytb.model.HeadLinesArticle;
import com.example.polytb.model.HeadLinesImg;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.viewpagerindicator.LearningFourable;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * restData reissues the page-1 request; the indicator receives this fragment through setFourable
 * in the one-argument constructor.
 */
public class BuddhaMindFragment extends BaseFragment implements
		LearningFourable {
	List<HeadLinesArticle> articles;
	private HeadLinesAdapter adapter; 
	ProgressBar loadimg;

	/**
	 * Preference key holding the last non-load-more response, so the list can be drawn before the
	 * network answers.
	 */
	private static final String BUDDHA_HOST_DATA = "buddha_host_data";
	List<HeadLinesImg> imgs;
	/**
	 * Only images whose isUse is "1"; dot indexes and captions refer to this list.
	 */
	List<HeadLinesImg> bannerImgs;

	private LinearLayout viewGroup;// 圆点容器
	private AutoScrollViewPager viewPager;
	private TabPageIndicator tor;
	private View headView;
	private ImageView dot;// 小圆点
	private ImageView[] dots;// 多个圆点View
	private TextView mTextView;
	private SingleLayoutListView mListview;
	private boolean isRefresh = false;
	private boolean isLoad = false;

	/**
	 * Next page number for load-more, starting at 2 because page 1 is loaded at startup;
	 * loadData(1) post-increments, so the first load-more asks for page 2 and leaves 3 here.
	 */
	private int mCount = 2;
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;

	public BuddhaMindFragment() {
		super();
	}

	public BuddhaMindFragment(TabPageIndicator tabTor) {
		super();
		tabTor.setFourable(this);
		tor = tabTor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_buddha_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// A missing or empty cache string makes disposeResult do nothing.
		disposeResult(PreferencesUtils.getString(context, BUDDHA_HOST_DATA));
		initData(1);
	}

	private void initView() {
		loadimg = (ProgressBar) getView().findViewById(R.id.buddha_loadimg);
		// 设置头视图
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
				R.id.buddha_listview);
		mListview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(0);
			}
		});
		mListview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// 加载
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

	private void initData(int loadnum) {
		// Timestamp is in seconds; the signature covers only act and timestamp, not the page or
		// parent id.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		// 拼接后的token
		String token2 = "act=21001&timestamp=" + timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "21001");
		// Requires a "jid" argument; it identifies the parent category on every request and in the
		// item intent.
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno", loadnum + "");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(token2, "vooda"));
		// Request code 278 is matched in both callbacks to route this response.
		HttpAsyncTask.post(context, 278, params,
				"http://203.0.113.22:8009/Start.aspx", false, null, this);
	}

	// OnItemClickListener
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Header rows report id -1 through the list's header wrapper, so id >= 0 picks a real
			// article and serves as its index.
			if (position != 0 && id >= 0) {
				// Reads the adapter's list because the articles field may hold only the last
				// parsed page.
				articles = adapter.mList;
				Intent intent = new Intent(context,
						LearningClassInfoActivity.class);
				intent.putExtra("id", articles.get((int) id).getJid());
				intent.putExtra("cid", getArguments().getString("jid"));
				intent.putExtra("text", articles.get((int) id).getJtitle());
				intent.putExtra("url", articles.get((int) id).getJimgurl());
				intent.putExtra("context", articles.get((int) id).getJcontext());
				startActivity(intent);
			}
		}
	};

	/* 请求成功返回 */
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 278) {
			hiddenLoadImg(2);
			String str = result.result.toString();
			// Load-more pages are not cached, so the cache keeps a first-page response.
			if (!isLoad)
				PreferencesUtils.putString(context, BUDDHA_HOST_DATA, str);
			disposeResult(str);
		}

	}
	/**
	 * 处理返回数据
	 * */
	protected void disposeResult(String str) {
		
		if (!TextUtils.isEmpty(str)) {
			System.out.println(getArguments().getString("jid")+str);
			// A Code of "1" marks success; otherwise the Msg text is shown.
			if (SmallFunction.getHttpBackString(str,"Code").equals("1")) {
				Type imgsType = new TypeToken<List<HeadLinesImg>>() {
				}.getType();
				Type articlesType = new TypeToken<List<HeadLinesArticle>>() {
				}.getType();
				imgs = SmallFunction.NewlistKeyMaps(str, "Data", "imglist",
						imgsType);
				articles = SmallFunction.NewlistKeyMaps(str, "Data",
						"articlelist", articlesType);
				if (ListUtils.getSize(imgs)  >=1) {
					//头部轮播处理
					 List<HeadLinesImg> mImgs=new ArrayList<HeadLinesImg>();
					 // Keeps only images flagged isUse "1", e.g. 3 images with one flagged "0"
					 // give a two-slide banner.
					 for (int i = 0; i < imgs.size(); i++) {
						 if(imgs.get(i).isUse.equals("1"))
							 mImgs.add(imgs.get(i));
					}
					 if(ListUtils.getSize(mImgs)>0){
						 bannerImgs = mImgs;
						 // A header count below two is taken to mean headView is not yet attached,
						 // so repeated responses don't add it twice.
						 if (mListview.getHeaderViewsCount() < 2) {
								mListview.addHeaderView(headView);
							}
						 // During load-more the banner is left as is, so its slide and dots keep
						 // their place.
						 if (!isLoad) {
								viewPager
										.setAdapter(new HeadLinesImagePagerAdapter(
												context, mImgs)
												.setInfiniteLoop(true));
								viewPager.setCurrentItem(0);
								// A single slide does not auto-scroll.
								if (mImgs.size() == 1)
									viewPager.stopAutoScroll();
								initDot();
							}
					 }else {
						 if (mListview.getHeaderViewsCount() >= 2) {
								mListview.removeHeaderView(headView);
							}
					}
						
				} else {
					imgs = new ArrayList<HeadLinesImg>();
					mTextView.setText("");
					if(mListview.getHeaderViewsCount()>=2){
						mListview.removeHeaderView(headView);
					}
				}
				
				if (ListUtils.getSize(articles) < 1) {
					articles = new ArrayList<HeadLinesArticle>();
				}
				if (isLoad) {
					// Page size is 10, so a page of, say, 7 articles ends further load-more.
					if (ListUtils.getSize(articles) < 10)
						mListview.setCanLoadMore(false);
					adapter.setListALL(articles);
					adapter.notifyDataSetChanged();
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				} else {
					// Refreshes and first loads replace the adapter instead of extending it.
					adapter = new HeadLinesAdapter(context, articles, 0);
					
					mListview.setAdapter(adapter);
				}

			} else {
				// A failed Code during load-more stops further loading; mCount is not rolled back
				// here.
				if (isLoad) {
					mListview.setCanLoadMore(false);
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
				showShortToast(SmallFunction.getHttpBackString(str,
						"Msg"));
			}
			// Runs after success or failure Code so the refresh indicator always finishes once a
			// non-empty response arrives.
			if (isRefresh) {
				isRefresh = false;
				mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		}
	}
	/** 初始化点点 */
	private void initDot() {
		// Clearing first keeps a rebuild from stacking a second row of dots.
		viewGroup.removeAllViews();
		dots = new ImageView[bannerImgs.size()];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Horizontal margins scale with density (3 × 2.0 = 6 px on a density-2 screen); vertical
		// margins stay 3 px.
		params.setMargins((int) (3 * DensityUtil.getDensity(context)), 3,
				(int) (3 * DensityUtil.getDensity(context)), 3);
		// 循环取得小点图片
		for (int i = 0; i < bannerImgs.size(); i++) {
			// 设置每个小圆点的布局参数
			dot = new ImageView(context);
			dot.setLayoutParams(params);
			dots[i] = dot;
			dots[i].setTag(i);
			// 默认第一个为选中状态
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
		// The flags are reset even for other request codes so the list never stays stuck in
		// refresh or load-more.
		if (reqCode == 278) {
			hiddenLoadImg(2);
			showShortToast("网络不给力");
		}
		if (isRefresh) {
			isRefresh = false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
		if (isLoad) {
			// Rolls back the post-increment so the next load-more asks again for the page that
			// failed, e.g. 3 back to 2 after page 2 fails.
			mCount--;
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}

	/** 隐藏进度条圈圈 */
	protected void hiddenLoadImg(int num) {
		// 1 shows the spinner, 2 hides it; other values change nothing.
		switch (num) {
		case 1:
			loadimg.setVisibility(View.VISIBLE);
			break;
		case 2:
			loadimg.setVisibility(View.GONE);
		default:
			break;
		}
	}

	/** 设置当前的小圆点 */
	public void setCurDot(int position) {

		// If initDot has not run, dots is null and the resulting exception is caught and printed.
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
		// 文字
		mTextView.setText(bannerImgs.get(position).getImgDescription());
	}

	/** 请求网路数据 */
	public void loadData(int type) {
		// 0 clears the cache, re-enables load-more and fetches page 1 in the background; 1 fetches
		// the next page through initData.
		switch (type) {
		case 0:
			PreferencesUtils.removeData(context, BUDDHA_HOST_DATA);
			isRefresh = true;
			mListview.setCanLoadMore(true);
			HeadLinesAsyncTask headLinesTask = new HeadLinesAsyncTask();
			headLinesTask.execute("1");

			break;
		case 1:
			isLoad = true;
			initData(mCount++);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll is stopped while hidden and restarted in onResume.
		viewPager.stopAutoScroll();

	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
		// Enabled in initView, this option is switched off on each resume.
		mListview.setDoRefreshOnUIChanged(false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// The infinite-loop adapter reports positions beyond the slide count, so the modulo
			// maps them back, e.g. with 3 slides position 7 selects dot 1.
			int mPosition = position % ListUtils.getSize(bannerImgs);
			setCurDot(mPosition);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Sends the same form fields as initData, but posts through HttpUtil.postRequest on the
	 * background thread; only pull-to-refresh uses it.
	 */
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String> {

		Map<String, String> map;

		@Override
		protected String doInBackground(String... params) {
			String timestamp = System.currentTimeMillis() / 1000 + "";
			// 拼接后的token
			String token2 = "act=21001&timestamp=" + timestamp;

			map = new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid", getArguments().getString("jid"));
			map.put("pageno", params[0] + "");
			map.put("pagesize", "10");
			map.put("timestamp", timestamp);
			map.put("signature",
					SmallFunction.encryptionVooda(token2, "vooda"));
			// Returned as-is when postRequest throws, so "-1" marks a network failure in
			// onPostExecute.
			String result = "-1";
			try {
				result = HttpUtil.postRequest("http://203.0.113.22:8009/Start.aspx", map);

			} catch (Exception e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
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

				// Always cached, since this task only loads page 1.
				PreferencesUtils.putString(context, BUDDHA_HOST_DATA, result);
				disposeResult(result);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				mCount = 2;
				mListview.onRefreshComplete();
				break;
			}
		};
	};

	@Override
	public void restData() {
		initData(1);
	}
}
