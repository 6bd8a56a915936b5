/*
 * Shows a paged list of articles for the parent id passed in the fragment arguments under "jid",
 * with an optional auto-scrolling image banner added as a list header. On start it first renders
 * the response cached in preferences, then requests page 1. Pull-to-refresh fetches page 1 again
 * on a background AsyncTask, while load-more requests the next page through HttpAsyncTask, whose
 * callbacks come back tagged with request code 279. Both paths pass the raw response to
 * disposeResult, where the isLoad and isRefresh flags choose between rebuilding and updating the
 * list and decide which completion message goes to mHandler. mCount holds the next page number and
 * is stepped back when a load-more fails.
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
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak") @SuppressWarnings("unused")
public class HealthMaintenanceFragment extends BaseFragment {
	ProgressBar loadimg;

	public HealthMaintenanceFragment() {
	}

	public HealthMaintenanceFragment(TabPageIndicator tabtor) {
		this.tor = tabtor;
	}

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final String HEALTH_HOST_DATA = "health_host_data";
	private LinearLayout viewGroup;
	private ImageView[] dots;
	private ImageView dot;
	private TextView mTextView;
	/**
	 * True while a load-more request is outstanding: it sends disposeResult down the
	 * adapter-update path, leaves the banner unchanged and keeps the response out of the cache.
	 */
	private boolean isLoad = false;
	/**
	 * True while a refresh is outstanding, and cleared when its result or failure arrives so that
	 * REFRESH_DATA_FINISH is sent exactly once.
	 */
	private boolean isRefresh = false;
	private View headView = null;
	private AutoScrollViewPager viewPager;
	private SingleLayoutListView mListview;
	private HeadLinesAdapter adapter;
	List<HeadLinesArticle> articles;
	List<HeadLinesImg> imgs;
	/**
	 * Banner images currently on screen; initDot, the page listener and setCurDot all index into
	 * it.
	 */
	private List<HeadLinesImg> bannerImgs = new ArrayList<HeadLinesImg>();
	private TabPageIndicator tor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_healthmaintenance_layout,
				null);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// If nothing was cached yet, disposeResult gets an empty or null string and returns
		// without touching the views.
		disposeResult(PreferencesUtils.getString(context, HEALTH_HOST_DATA));// 获取缓存数据
		initData(1);
	}

	/**
	 * Next page for load-more; it starts at 2 because page 1 is already requested on start and on
	 * every refresh.
	 */
	private int mCount = 2;
	/**
	 * Completion signals go through this handler so the list's complete calls run from the message
	 * queue rather than inside the response handling.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			// After a refresh, paging restarts at page 2.
			case REFRESH_DATA_FINISH:
				mCount = 2;
				mListview.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The banner header is inflated here but only attached to the list in disposeResult, once the
	 * response holds at least one active image.
	 */
	private void initView() {
		loadimg = (ProgressBar) getView().findViewById(R.id.health_loadimg);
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
				R.id.health_listview);
		mListview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				loadData(0);
			}
		});
		mListview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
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

	private void initData(int loadnum) {
		// 构建http请求
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		// The signed string covers only the action code and the seconds timestamp, not the page or
		// parent id; for example, 12345678 ms gives a timestamp of "12345".
		String signatrue = "act=" + "21001" + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "21001");
		params.addBodyParameter("parentid", getArguments().getString("jid"));
		params.addBodyParameter("pageno", loadnum + "");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(signatrue, "SIGN_KEY_PLACEHOLDER"));
		// Request code 279 is what onSuccessCallBack2 and onFailureCallBack2 match on to recognise
		// this request.
		HttpAsyncTask.post(context, 279, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 279) {
			hiddenLoadImg(2);
			String str = result.result.toString();
			// Load-more pages are never cached, so the stored response is always the first page.
			if (isLoad == false) {
				PreferencesUtils.putString(context, HEALTH_HOST_DATA, str);
			}
			disposeResult(str);
		}
	}

	@SuppressWarnings("unchecked")
	protected void disposeResult(String str) {
		List<HeadLinesImg> mImgs = null; // 轮播图数据集合
		if (!TextUtils.isEmpty(str)) {
			// Any Code other than "1" is a server-side failure, and the response's Msg is then
			// shown as a toast.
			if (SmallFunction.getHttpBackString(str, "Code").equals("1")) {
				Type imgType = new TypeToken<List<HeadLinesImg>>() {
				}.getType();
				Type articleType = new TypeToken<List<HeadLinesArticle>>() {
				}.getType(); // 获取类类型
				imgs = SmallFunction.NewlistKeyMaps(str, "Data", "imglist",
						imgType);
				articles = SmallFunction.NewlistKeyMaps(str, "Data",
						"articlelist", articleType);
				if (ListUtils.getSize(imgs) >= 1) {
					mImgs = new ArrayList<HeadLinesImg>();
					for (int i = 0; i < imgs.size(); i++) {
						// Only images whose isUse is "1" go into the banner.
						if (imgs.get(i).isUse.equals("1")) {
							mImgs.add(imgs.get(i));
                         }
					}
					if (ListUtils.getSize(mImgs) > 0) {
						// A header count below 2 is taken to mean the banner header is not
						// attached yet, which keeps repeated responses from adding it twice.
						if (mListview.getHeaderViewsCount() < 2) {
							mListview.addHeaderView(headView);
						}
						// During a load-more the banner is left as it is, so paging never resets
						// the carousel.
						if (isLoad == false) {
							bannerImgs = mImgs;
							viewPager
									.setAdapter(new HeadLinesImagePagerAdapter(
											context, mImgs).setInfiniteLoop(true));
							viewPager.setCurrentItem(0);
							// A single image gets no auto-scroll, since there is nothing to rotate
							// to.
							if (bannerImgs.size() == 1) {
								viewPager.stopAutoScroll();
							}
							initDot(); // 初始化圆点
						}
					} else {
						if (mListview.getHeaderViewsCount() >= 2) {
							mListview.removeHeaderView(headView);
						}
					}
				} else {
					imgs = new ArrayList<HeadLinesImg>();
					mTextView.setText("");
				}
				if (ListUtils.getSize(articles) < 1) {
					articles = new ArrayList<HeadLinesArticle>();
				}
				if (isLoad == true) {
					// With a page size of 10, a page shorter than 10 is treated as the last page,
					// which turns load-more off.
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
					// On start and on refresh the adapter is rebuilt from scratch, replacing all
					// earlier rows.
					adapter = new HeadLinesAdapter(context, articles, 0);
					mListview.setAdapter(adapter);
				}

			} else {
				// A failed load-more also disables further paging, so the list does not keep
				// requesting a page the server rejects.
				if (isLoad == true) {
					mListview.setCanLoadMore(false);
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
				showShortToast(SmallFunction.getHttpBackString(str, "Msg"));
			}
			if (isRefresh == true) {
				isRefresh = false;
				mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
			}
		}
	}

	private void initDot() {
		viewGroup.removeAllViews();
		// One dot per banner image; the first starts black to match setCurrentItem(0), and the
		// rest start grey.
		dots = new ImageView[bannerImgs.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The horizontal margin scales with density (at density 2 it is 6 px), while the vertical
		// margin stays at 3 raw pixels.
		layoutParams.setMargins((int) (3 * DensityUtil.getDensity(context)), 3,
				(int) (3 * DensityUtil.getDensity(context)), 3);
		for (int i = 0; i < bannerImgs.size(); i++) {
			dot = new ImageView(context);
			dot.setLayoutParams(layoutParams);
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
		if (reqCode == 279) {
			hiddenLoadImg(2);
			showShortToast("网络不给力");
		}
		if (isRefresh == true) {
			isRefresh = false;
			mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
		}
		if (isLoad == true) {
			// Stepping mCount back makes the next load-more ask for the same page that just
			// failed.
			mCount -=1;
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}

	/**
	 * An argument of 1 shows the spinner and 2 hides it; any other value changes nothing.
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			// The adapter loops infinitely, so page positions run past the image count; with 3
			// images, position 7 maps to dot 1.
			int mPosition = position % ListUtils.getSize(bannerImgs);
			setCurDot(mPosition);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	@SuppressWarnings("deprecation")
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

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Header and footer rows are not article rows and have a negative id, so a tap there is
			// ignored.
			if (position != 0 && id >= 0) {
				articles = adapter.mList;
				Intent intent = new Intent(context,
						LearningClassInfoActivity.class);
				// The row id is used as the index into the adapter's list.
				intent.putExtra("id", articles.get((int) id).getJid());
				intent.putExtra("cid", getArguments().getString("jid"));
				intent.putExtra("text", articles.get((int) id).getJtitle());
				intent.putExtra("url", articles.get((int) id).getJimgurl());
				intent.putExtra("context", articles.get((int) id).getJcontext());
				startActivity(intent);
			}
		}
	};

	@SuppressWarnings("unused")
	public void loadData(int type) {
		switch (type) {
		case 0:
			// The cache is cleared up front, so a failed refresh leaves nothing stale to show on
			// the next start.
			PreferencesUtils.removeData(context, HEALTH_HOST_DATA);
			isRefresh = true;
			mListview.setCanLoadMore(true);
			new HeadLinesAsyncTask().execute("1");
			break;
		case 1:
			isLoad = true;
			// The post-increment requests the current page and advances the counter in one step;
			// for example, mCount 2 requests page 2 and leaves 3.
			initData(mCount++);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		viewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
		// From the first resume on, the list no longer refreshes itself when its UI changes.
		mListview.setDoRefreshOnUIChanged(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs the refresh request off the UI thread through HttpUtil and hands the raw response back
	 * on the UI thread.
	 */
	class HeadLinesAsyncTask extends AsyncTask<String, Void, String> {
		Map<String, String> map;

		@Override
		protected String doInBackground(String... params) {
			String time = System.currentTimeMillis() / 1000 + "";// 时间戳
			String signatrue = "act=" + "21001" + "&timestamp=" + time;
			map = new HashMap<String, String>();
			map.put("act", "21001");
			map.put("parentid", getArguments().getString("jid"));
			map.put("pageno", params[0] + "");
			map.put("pagesize", "10");
			map.put("timestamp", time);
			map.put("signature",
					SmallFunction.encryptionVooda(signatrue, "SIGN_KEY_PLACEHOLDER"));
			// "-1" is the failure marker: it stays in place when postRequest throws, and
			// onPostExecute checks for it.
			String ss = "-1";
			try {
				ss = HttpUtil.postRequest("http://203.0.113.10:8009/Start.aspx", map);
			} catch (Exception e) {
			}
			return ss;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("-1")) {
				showShortToast("网络不给力");
				if (isRefresh == true) {
					isRefresh = false;
					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
				}
				if (isLoad == true) {
					mCount -= 1;
					isLoad = false;
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			} else {
				// A successful refresh always holds page 1, so it replaces the cache before being
				// rendered.
				PreferencesUtils
						.putString(context, HEALTH_HOST_DATA, result);
				disposeResult(result);
			}
		}
	}
}
