/*
 * Shows a paged product grid for one mall section, chosen by the "type" argument, with a
 * right-side drawer for narrowing results by up to three category ids. judgeMallType picks an act
 * code and a signing mode, and initAllLoad posts a signed request under request code 49. The
 * success and failure callbacks pass the response to disposeResult, which fills or clears the
 * grid, sets the empty image and, on non-paged loads, rebuilds the tab titles. Paging state is
 * shared through isLoad, isResfreshFinished, notLoad and num, and the current filter through
 * ptypeid1..3. The drawer depth is stored in preferences under JUDGE_NUMBER_VIEW, and the cancel
 * and name buttons act on that value.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DialogUtil;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;
import com.example.polytb.adapter.NewProdcutAdapter;
import com.example.polytb.control.TabIndicator;
import com.example.polytb.control.WaterButton;
import com.example.polytb.control.WhenClickCallback;
import com.example.polytb.interfaces.MallTitleListnerable;
import com.example.polytb.model.MallTitleinfo;
import com.example.polytb.model.RecommendedInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MallProductFragment extends AnimationBaseFragment implements MallTitleListnerable,
		SiftingMallJadeiteFragment.SiftingMallJadeiteFirstItemListenerable,
		SiftingMallCommonTwoFragment.SiftimgMallCommonTwoListenerable {
	/**
	 * Preference key for the drawer depth: 0 at the top level, 1 after a first-level item is
	 * chosen, 2 once the third-level list has slid in.
	 */
	private static final String JUDGE_NUMBER_VIEW = "JUDGE_NUMBER_VIEW";
	private TabIndicator tabIndicator;
	private ProgressBar loadImg;
	private Button load_failed_btn;
	private WaterButton siftingName;
	private TextView cancelBackText;
	private static final String SOLD_PRODUCT_NUM = "6";
	private static final String COMMON_PRODUCT_NUM = "5";
	private PullToRefreshGridView gridView;
	private List<MallTitleinfo> titles = new ArrayList<MallTitleinfo>();
	private List<RecommendedInfo> infos = new ArrayList<RecommendedInfo>();
	private List<RecommendedInfo> isLoads = new ArrayList<RecommendedInfo>();
	private String mallType;
	/**
	 * True while a pull-up page request is pending; it makes the response append instead of
	 * replacing the grid, and it is cleared when the response or failure is handled.
	 */
	private boolean isLoad;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SiftingMallCommonFragment secondFragment;
	/**
	 * Set by a pull-down refresh so that the response stops the refresh indicator and resets num;
	 * it is cleared once the result is shown.
	 */
	private boolean isResfreshFinished;
	private String siftingNameOne = "";
	private String siftingNameTwo = "";
	private String siftingNameThree = "";
	private String tabindicatorShowSiftingType = "";
	/**
	 * Replaced by a new adapter on each non-paged result that has items; item clicks and
	 * cancelData go through whichever adapter is current.
	 */
	NewProdcutAdapter adapter = new NewProdcutAdapter(context, infos, "");
	/**
	 * Next page number for pull-up, starting at 2 because every fresh load asks for page 1; a
	 * failed page request decrements it so the same page is asked for again.
	 */
	private int num = 2;
	/**
	 * True when the last page returned more than 9 items (a full page of 10), meaning more pages
	 * may exist; false makes pull-up show "no more" instead of requesting.
	 */
	private boolean notLoad;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Sent as proprotypeid on every request, and used in the signed string instead of the mall
	 * type when the signing mode is 2.
	 */
	private static final String DEFAULT_PROPROTYPEID = "198";
	/**
	 * Bundle key under which a category id is handed to the drawer fragments.
	 */
	private static final String FRAGMENT_BUNDLE = "ptypeid";
	private ImageView mall_not_img;
	Dialog showHintDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mall_newproduct_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
		judgeMallType("", "", "", 1);
	}

	/**
	 * Picks the empty-state image from the mall type, then shows it only when num is 1; any other
	 * value hides it, and an unknown type keeps the current image.
	 */
	void showNotImg(int num) {
		if (mallType.equals("1")) {
			mall_not_img.setImageResource(R.drawable.mall_not_img);
		} else if (mallType.equals("4")) {
			mall_not_img.setImageResource(R.drawable.bmall_not_img);
		} else if (mallType.equals("5")) {
			mall_not_img.setImageResource(R.drawable.cmall_not_img);
		} else if (mallType.equals("6")) {
			mall_not_img.setImageResource(R.drawable.mall_not_img);
		}
		if (num == 1) {
			mall_not_img.setVisibility(View.VISIBLE);
		} else {
			mall_not_img.setVisibility(View.GONE);
		}

	}

	private void initView() {
		// mallType must be supplied in the arguments, because the rest of the fragment calls
		// equals on it without a null check.
		mallType = getArguments().getString("type");
		isLoads.add(new RecommendedInfo("", "", "", "", "", "", "", "", "", ""));
		mall_not_img = (ImageView) getView().findViewById(R.id.mall_not_img);
		loadImg = (ProgressBar) getView().findViewById(R.id.mall_loadimg);
		load_failed_btn = (Button) getView().findViewById(R.id.mall_load_failed_btn);
		// One-at-a-time click gate: performClick succeeds only while no id holds the gate and
		// records the caller's id, getState reports the holder, and doneClick releases it.
		WhenClickCallback cc = new WhenClickCallback() {
			private int performClicking;

			@Override
			public boolean performClick(int id) {
				boolean flag = false;
				if (performClicking == 0) {
					performClicking = id;
					flag = true;
				}
				return flag;
			}

			@Override
			public int getState() {
				return performClicking;
			}

			@Override
			public void doneClick() {
				performClicking = 0;

			}

		};
		siftingName = (WaterButton) getView().findViewById(R.id.sifting_name);
		siftingName.registerCallback(cc);
		tabIndicator = (TabIndicator) getView().findViewById(R.id.mall_tabindicator);
		cancelBackText = (TextView) getView().findViewById(R.id.sifting_cancel);
		gridView = (PullToRefreshGridView) getView().findViewById(R.id.mall_product_gridview);
		gridView.setOnItemClickListener(itemClickListener);
		/**
		 * 刷新监听
		 */
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				num = 2;
				ptypeid1 = "";
				ptypeid2 = "";
				ptypeid3 = "";
				isResfreshFinished = true;
				isLoad = false;
				judgeMallType("", "", "", 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Requests only after a full page; num is posted and then incremented, e.g. right
				// after the first load page 2 is requested and num becomes 3.
				if (notLoad) {
					isResfreshFinished = false;
					isLoad = true;
					judgeMallType(ptypeid1, ptypeid2, ptypeid3, num++);
				} else {
					showShortToast("没有更多");
					gridView.onRefreshComplete();
				}

			}

		});

		// The proxy for the top (pull-down) header only; the one below is for the bottom footer
		// only.
		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("刷新中...");// 刷新时

		startLabels.setReleaseLabel("准备刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载中...");// 加载时
		endLabels.setReleaseLabel("准备加载...");// 上拉达到一定距离时，显示的提示

		mDrawerLayout = (DrawerLayout) getView().findViewById(R.id.mall_drawer_layout);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, // nav
																				// menu
																				// toggle
				R.drawable.ic_drawer, // nav drawer icon to replace 'Up' caret
				R.string.drawer_open, // "open drawer" description
				R.string.drawer_close // "close drawer" description
		) {
			// Closing the drawer resets the depth to 0; on API 17 and later it also pops every
			// child fragment so the next opening starts from an empty area.
			public void onDrawerClosed(View view) {
				PreferencesUtils.putInt(context, JUDGE_NUMBER_VIEW, 0);
				cancelBackText.setText("取消");
				// getChildFragmentManager on android.app.Fragment exists only from API 17, hence
				// the version check.
				if (Integer.parseInt(Build.VERSION.SDK) >= 17) {
					handler.sendEmptyMessage(1);
					clearFragmentBackStack();
				}

			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {

			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	private void initEvent() {
		cancelBackText.setOnClickListener(clickListener);
		siftingName.setOnClickListener(clickListener);
		getView().findViewById(R.id.sifting_layout_top).setOnClickListener(clickListener);
		load_failed_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries page 1 with whatever filter is currently set.
				judgeMallType(ptypeid1, ptypeid2, ptypeid3, 1);
			}
		});
	}

	/**
	 * One-button hint dialog. Confirming removes this section's preference flag, so the next tab
	 * click in sendTileId no longer shows the hint; for types 4 and 5 it then goes straight on to
	 * showTitles.
	 */
	void showHintDialog(final int position, final String id) {
		View view = View.inflate(context, R.layout.dialog_hint_layout, null);
		view.findViewById(R.id.hint_cancel).setVisibility(View.GONE);
		view.findViewById(R.id.hint_line).setVisibility(View.GONE);
		TextView contextText = (TextView) view.findViewById(R.id.hint_context);
		if (mallType.equals("1")) {
			contextText.setText("新品不做分类查找，商品分类请到精品或逛逛商城查找！");
		} else if (mallType.equals("4")) {
			contextText.setText("本栏目分类只针对精品查找，更多商品请去逛逛商城点击分类查找！");
		} else if (mallType.equals("5")) {
			contextText.setText("本栏目分类只针对逛逛商城商品筛选，精品请到精品展现点击分类查找！");
		} else if (mallType.equals("6")) {
			contextText.setText("已售商品不做分类筛选，商品分类请到精品或逛逛商城查找！");
		}
		view.findViewById(R.id.hint_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showHintDialog != null) {
					showHintDialog.cancel();
				}
				if (mallType.equals("1")) {
					PreferencesUtils.removeData(context, "KEY_NEW_PRODUCT");
				} else if (mallType.equals("4")) {
					PreferencesUtils.removeData(context, "KEY_BOUTIQUE_PRODUCT");
					showTitles(position, id);
				} else if (mallType.equals("5")) {
					PreferencesUtils.removeData(context, "KEY_MALL_PRODUCT");
					showTitles(position, id);
				} else if (mallType.equals("6")) {
					PreferencesUtils.removeData(context, "KEY_SOLD_PRODUCT");
				}

			}
		});
		showHintDialog = DialogUtil.ShowDialog(context, view, null);
		showHintDialog.show();
	}

	/**
	 * A tap on the name resets the filter only at depth 0; num is reset after the request is
	 * posted, which is harmless because the response arrives later.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sifting_cancel:
				disposeCancelListener();
				break;
			case R.id.sifting_name:
				if (PreferencesUtils.getInt(context, JUDGE_NUMBER_VIEW, 0) == 0) {
					mDrawerLayout.closeDrawer(Gravity.END);
					tabindicatorShowSiftingType = "";
					ptypeid1 = "";
					ptypeid2 = "";
					ptypeid3 = "";
					judgeMallType("", "", "", 1);
					num = 2;
				}
				break;
			default:
				break;
			}

		}
	};
	protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Waits one second, then reloads page 1 without a filter and stops the swipe
			// indicator.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					tabindicatorShowSiftingType = "";
					judgeMallType("", "", "", 1);
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 1000);
		}
	};
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// After paging, infos holds only the newest page, so the adapter's own list, which the
			// grid displays, is used to look up the clicked item.
			infos = ((NewProdcutAdapter) adapter).list;
			Intent intent = new Intent(context, ProductDetailsActivity.class);
			intent.putExtra("id", infos.get((int) id).getPid());
			// Only the boutique (4) and sold (6) sections pass their type on to the details
			// screen.
			if (mallType.equals("4") || mallType.equals("6")) {
				intent.putExtra("mallType", mallType);
			}

			context.startActivity(intent);
		}
	};
	/**
	 * Current filter levels, sent on every request; an empty string means no filter at that level.
	 */
	private String ptypeid1 = "";
	private String ptypeid2 = "";
	private String ptypeid3 = "";
	private SiftingMallJadeiteFragment mFirstJadeiteFragment;

	@SuppressLint("NewApi")
	protected void disposeCancelListener() {
		if (PreferencesUtils.getInt(context, JUDGE_NUMBER_VIEW, 0) == 0) {
			mDrawerLayout.closeDrawer(Gravity.END);
			if (Integer.parseInt(Build.VERSION.SDK) >= 17) {
				handler.sendEmptyMessage(1);
			}
		}
		if (PreferencesUtils.getInt(context, JUDGE_NUMBER_VIEW, 0) == 1) {
			PreferencesUtils.putInt(context, JUDGE_NUMBER_VIEW, 0);
			handler.sendEmptyMessage(1);
			cancelBackText.setText("取消");
			siftingName.setText(siftingNameOne);
		}
		if (PreferencesUtils.getInt(context, JUDGE_NUMBER_VIEW, 0) == 2) {
			if (getChildFragmentManager().getBackStackEntryCount() == 1) {
				siftingName.setText(siftingNameTwo);
				PreferencesUtils.putInt(context, JUDGE_NUMBER_VIEW, 1);
				getChildFragmentManager().popBackStack();
			}
		}
	}

	SiftingMallJadeiteFragment.SiftingHandler handler = new SiftingMallJadeiteFragment.SiftingHandler();

	/**
	 * Type 5 uses act 13101 and type 6 uses 13102, both with signing mode 2; every other type uses
	 * 13001 with mode 1. The page size is always 10.
	 */
	private void judgeMallType(String ptypeid1, String ptypeid2, String ptypeid3, int num) {
		if (mallType.equals("5")) {
			initAllLoad(num, 10, DEFAULT_PROPROTYPEID, "13101", 2, ptypeid1, ptypeid2, ptypeid3);
		} else if (mallType.equals("6")) {
			initAllLoad(num, 10, DEFAULT_PROPROTYPEID, "13102", 2, ptypeid1, ptypeid2, ptypeid3);
		} else {
			if (!mallType.equals("5") && !mallType.equals("6")) {
				initAllLoad(num, 10, DEFAULT_PROPROTYPEID, "13001", 1, ptypeid1, ptypeid2, ptypeid3);
			}
		}
	}

	/**
	 * Here num is the signing mode, not a page number; all filter and paging fields are sent in
	 * the body in either mode.
	 */
	private void initAllLoad(int pageno, int pagesize, String proprotypeid, String act, int num, String ptypeid1,
			String ptypeid2, String ptypeid3) {
		// Shows the spinner; showLoadLayot(2) or (3) in the callbacks replaces it.
		showLoadLayot(1);
		String time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
		RequestParams params = new RequestParams();
		String stract = "";
		if (num == 1) {
			// For example act "13001", type "1" and time 12345 sign
			// "act=13001&protypeid=1&timestamp=12345". The filter and paging parameters are not
			// part of the signed string.
			stract = "act=" + act + "&protypeid=" + mallType + "&timestamp=" + time;
			params.addBodyParameter("protypeid", mallType);
		} else {
			stract = "act=" + act + "&proprotypeid=" + proprotypeid + "&timestamp=" + time;
		}
		params.addBodyParameter("ptypeid1", ptypeid1);
		params.addBodyParameter("ptypeid2", ptypeid2);
		params.addBodyParameter("ptypeid3", ptypeid3);
		params.addBodyParameter("act", act);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("proprotypeid", proprotypeid);
		params.addBodyParameter("pageno", new StringBuilder(String.valueOf(pageno)).toString());
		params.addBodyParameter("pagesize", new StringBuilder(String.valueOf(pagesize)).toString());
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(stract, "SIGN_KEY_PLACEHOLDER"));
		System.out.println("ptypeid1=" + ptypeid1 + "ptypeid2=" + ptypeid2 + "ptypeid3=" + ptypeid3 + "act=" + act
				+ "signature=" + SmallFunction.encryptionVooda(stract, "SIGN_KEY_PLACEHOLDER") + "signature=" + stract);
		// Request code 49 is what the success and failure callbacks match on.
		HttpAsyncTask.post(context, 49, params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		// Paging indicators are stopped before parsing, so they end even when the result is an
		// error.
		if (reqCode == 49) {
			loadResfreshFinish();
			String response = result.result.toString();
			System.out.println(response);

			disposeResult(response);
		}
		// Hides the spinner and retry button for any request code.
		showLoadLayot(2);
	}

	/**
	 * Both branches stop the indicator; only a pull-down also resets num to 2 for the next
	 * pull-up.
	 */
	protected void loadResfreshFinish() {
		if (isResfreshFinished) {
			num = 2;
			gridView.onRefreshComplete();
		}
		if (isLoad) {
			gridView.onRefreshComplete();
		}
	}

	private void disposeResult(String response) {
		// A Code of "1" means success. For example, a fresh load with 10 items fills the grid and
		// enables paging, an empty paged result stops paging, and an empty fresh result shows the
		// empty image for types 1, 4 and 5 only.
		if (SmallFunction.getHttpBackString(response, "Code").equals("1")) {
			Type type = new TypeToken<List<RecommendedInfo>>() {
			}.getType();
			infos = SmallFunction.NewlistKeyMaps(response, "Data", "list", type);
			// Tab titles are rebuilt only on fresh loads, never while paging.
			if (!isLoad) {
				disposeTitles(response);
			}
			if (infos != null && infos.size() > 0) {
				showNotImg(2);
				showListViewData();
			} else if (isLoad) {
				isLoad = false;
				notLoad = false;
			} else {
				if (mallType.equals("1") || mallType.equals("4") || mallType.equals("5")) {
					showNotImg(1);
				}
			}
		} else {
			// On error the tab label goes back to the current filter text, or to the default label
			// when there is none.
			if (mallType.equals("1") ||mallType.equals("4") || mallType.equals("5")) {
				if (!notLoad)
					showNotImg(1);
			}
			if (TextUtils.isEmpty(tabindicatorShowSiftingType)) {
				if (tabIndicator != null)
					tabIndicator.setTextViewData("分类");
			} else {
				if (tabIndicator != null)
					tabIndicator.setTextViewData(tabindicatorShowSiftingType);
			}
			// A failed fresh load empties the grid, while a failed page only stops further paging.
			if (!isLoad) {
				((NewProdcutAdapter) adapter).list.clear();
				adapter.notifyDataSetChanged();
			} else {
				isLoad = false;
				notLoad = false;
			}
			if (isResfreshFinished) {
				isResfreshFinished = false;
			}
			showShortToast(SmallFunction.getHttpBackString(response, "Msg"));
		}
	}

	/**
	 * Expects the title as parts separated by "|", each part holding two comma-separated fields;
	 * for example "a,b|c,d" gives two titles. A part without a comma makes split2[1] throw.
	 */
	private void disposeTitles(String response) {
		titles.clear();
		String title = SmallFunction.getSecondHttpBackString(response, "Data", "title");
		System.out.println(title);
		String[] split = title.split("\\|");
		for (int i = 0; i < split.length; i++) {
			String[] split2 = split[i].split(",");
			titles.add(new MallTitleinfo(split2[0], split2[1]));
		}

		if (ListUtils.getSize(titles) > 0) {
			tabIndicator.setTabItemTitles(titles);
			// The filter label is shown on the tab only on loads that are not pull-down refreshes,
			// and it is then cleared so it appears once.
			if (!isResfreshFinished) {
				if (!TextUtils.isEmpty(tabindicatorShowSiftingType)) {
					tabIndicator.setTextViewData(tabindicatorShowSiftingType);
					tabindicatorShowSiftingType = "";
				}
			}
			tabIndicator.setInitHighLightTextView(0);
			tabIndicator.setMallTitleListnerable(this);
		}
	}

	/**
	 * For a paged result, the new page goes to the current adapter; at least 10 items keeps paging
	 * on (10 → on, 7 → off). A fresh result replaces the grid with a new adapter, using the same
	 * threshold.
	 */
	private void showListViewData() {
		if (isLoad) {
			isLoad = false;
			((NewProdcutAdapter) adapter).setAllList(infos);
			if (ListUtils.getSize(infos) < 10) {
				notLoad = false;
			} else if (ListUtils.getSize(infos) > 9) {
				notLoad = true;
			}
			adapter.notifyDataSetChanged();
		} else {
			adapter = new NewProdcutAdapter(context, infos, mallType);
			gridView.setAdapter(adapter);
			if (isResfreshFinished) {
				isResfreshFinished = false;
			}
			if (ListUtils.getSize(infos) > 9) {
				notLoad = true;
			} else {
				notLoad = false;
			}
		}
	}

	/**
	 * Undoes the post-increment from pull-up, so the failed page number is used again, and shows
	 * the retry button.
	 */
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 49) {
			showShortToast("网络不给力");
			loadResfreshFinish();
			if (isLoad) {
				isLoad = false;
				num--;
			}
		}
		showLoadLayot(3);
	}

	/**
	 * Tab click. It works only on API 17 and later; a stored flag shows the hint first, types 4
	 * and 5 without a flag open the drawer directly, and types 1 and 6 without a flag do nothing.
	 */
	@Override
	public void sendTileId(int position, String id) {

		if (Integer.parseInt(Build.VERSION.SDK) >= 17) {
			if (mallType.equals("1")) {
				if (PreferencesUtils.getInt(context, "KEY_NEW_PRODUCT", 0) != 0) {
					showHintDialog(position, id);
				}
			} else if (mallType.equals("4")) {
				if (PreferencesUtils.getInt(context, "KEY_BOUTIQUE_PRODUCT", 0) != 0) {
					showHintDialog(position, id);
				} else {
					showTitles(position, id);
				}
			} else if (mallType.equals("5")) {
				if (PreferencesUtils.getInt(context, "KEY_MALL_PRODUCT", 0) != 0) {
					showHintDialog(position, id);
				} else {
					showTitles(position, id);
				}
			} else if (mallType.equals("6")) {
				if (PreferencesUtils.getInt(context, "KEY_SOLD_PRODUCT", 0) != 0) {
					showHintDialog(position, id);
				}
			}
		} else {
			showShortToast("当前界面版本过低无法显示");
		}

	}

	/**
	 * Only the first tab opens the drawer, putting the first-level list for the given id into the
	 * sifting area.
	 */
	void showTitles(int position, String id) {
		if (position == 0) {
			mDrawerLayout.openDrawer(Gravity.END);
			siftingNameOne = "全部翡翠商品";
			siftingName.setText("全部翡翠商品");
			mFirstJadeiteFragment = new SiftingMallJadeiteFragment(this);
			mFirstJadeiteFragment.setArguments(getBundle(id));
			switchFragment(mFirstJadeiteFragment);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void jadeiteFirstItemListener(String siftingText, String siftingid, String siftingid2) {
		ptypeid1 = siftingid;
		if (getChildFragmentManager().getBackStackEntryCount() == 0) {
			siftingNameTwo = siftingText;
			siftingName.setText(siftingText);
			cancelBackText.setText("返回");
			PreferencesUtils.putInt(context, JUDGE_NUMBER_VIEW, 1);
		}

	}

	public void cancelData() {
		if (adapter != null) {
			adapter.cancelData();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void commonItemListener(String typeId, String name) {
		System.out.println(typeId + "-------");
		if (getChildFragmentManager().getBackStackEntryCount() == 0) {
			if (name.equals("全部")) {
				tabindicatorShowSiftingType = name + siftingNameTwo;
				siftingData();
				cancelData();
				num = 2;
				judgeMallType(ptypeid1, "", "", 1);
			} else {
				ptypeid2 = typeId;
				siftingNameThree = name;
				siftingName.setText(name);
				if (ptypeid2.equals("913") || !ptypeid1.equals("3")) {
					Fragment threeFragment = new SiftingMallCommonTwoFragment(this);
					threeFragment.setArguments(getBundle(typeId));
					FragmentManager fm;
					fm = getChildFragmentManager();
					FragmentTransaction fragmentTransaction = fm.beginTransaction();
					FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(context,
							fragmentTransaction, mFirstJadeiteFragment, threeFragment, R.id.sifting_fragment_place);
					fragmentTransactionExtended.addTransition(7);
					fragmentTransactionExtended.commit();
					cancelBackText.setText("返回");
					PreferencesUtils.putInt(context, JUDGE_NUMBER_VIEW, 2);
				} else {
					siftingData();
					tabindicatorShowSiftingType = name + siftingNameTwo;
					cancelData();
					num = 2;
					judgeMallType(ptypeid1, typeId, "", 1);
				}
			}
		}
	}

	/**
	 * Removing the depth key makes later reads return the default 0.
	 */
	protected void siftingData() {
		mDrawerLayout.closeDrawer(Gravity.END);
		PreferencesUtils.removeData(context, JUDGE_NUMBER_VIEW);
	}

	@Override
	public void commonItemTwoListener(String typeId, String name) {
		System.out.println(typeId + "-------");
		ptypeid3 = typeId;
		if (PreferencesUtils.getInt(context, JUDGE_NUMBER_VIEW, 0) == 3) {
			tabindicatorShowSiftingType = name + siftingNameTwo + siftingNameThree;
			siftingData();
			if (name.equals("全部")) {
				cancelData();
				num = 2;
				judgeMallType(ptypeid1, ptypeid2, "", 1);
			} else {
				cancelData();
				num = 2;
				judgeMallType(ptypeid1, ptypeid2, typeId, 1);
			}
		}

	}

	private Bundle getBundle(String id) {
		Bundle bundle = new Bundle();
		bundle.putString(FRAGMENT_BUNDLE, id);
		return bundle;
	}

	/**
	 * 将碎片添加到筛选区域
	 * 
	 * @param fragment
	 */
	@SuppressLint("NewApi")
	private void switchFragment(Fragment fragment) {
		// The fragment is added without a back-stack entry.
		if (fragment != null) {
			getChildFragmentManager().beginTransaction().add(R.id.sifting_fragment_place, fragment).commit();
		} else {
			showShortToast("fragment=null");
		}
	}

	protected void switchAnimationFragment(Fragment firstFragment, Fragment secondFragment) {
	}

	@SuppressLint("NewApi")
	// 清除掉所有的fragment
	protected void clearFragmentBackStack() {
		int backStackCount = getChildFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {
			getChildFragmentManager().popBackStack();
		}
	}

	/**
	 * 1 shows the spinner, 2 hides both the spinner and the retry button, and 3 shows the retry
	 * button; other values change nothing.
	 */
	public void showLoadLayot(int num) {
		switch (num) {
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
