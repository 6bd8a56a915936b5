/*
 * Two-level picker. Screen 0 of a ScrollLayoutTwo holds a grid of the kinds under the "ptypeid"
 * argument, and screen 1 holds a list of the sub-kinds of the grid item last tapped. Request 128
 * (initNetDatas) fills the grid and request 129 (initNetData) fills the list. Both answers arrive
 * in onSuccessCallBack2 and are saved in preferences under MALL_SIFTING_SAVE_ONE and
 * MALL_SIFTING_SAVE_TWO, so a view built while the grid cache exists replays them instead of
 * asking the server. Grid taps notify jadeiteFirstItemListener, slide to screen 1 and request that
 * item's sub-kinds; list taps reach commonItemListener only while JUDGE_NUMBER_VIEW is 1. The
 * static scrollLayout lets scrollLayoutSnapToScreen and SiftingHandler slide back to the grid, and
 * onDestroy drops the grid cache.
 */
package com.example.polytb.fragmet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.adapter.SiftingMallCommonAdapter;
import com.example.polytb.adapter.SiftingMallJadeiteFirstAdapter;
import com.example.polytb.control.ScrollLayoutTwo;
import com.example.polytb.model.JadeiteFirstInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SiftingMallJadeiteFragment extends AnimationBaseFragment {

	private ListView listView;

	private GridView gridView;

	private String ptypeid;

	/**
	 * Grid rows from the last successful 128 parse or replay. The grid click listener indexes it
	 * by position, which matches the grid because the same list is handed to the grid adapter.
	 */
	private List<JadeiteFirstInfo> infos;

	private SiftingMallJadeiteFirstAdapter adapter;

	private SiftingMallCommonAdapter adapterT;

	private List<JadeiteFirstInfo> infosT;

	private static final String FRAGMENT_BUNDLE = "ptypeid";

	/**
	 * Static: scrollLayout and conText hold the values from whichever instance last ran
	 * onActivityCreated, until that instance's view is destroyed. conText is the application
	 * context. The static snap method and SiftingHandler act on that view.
	 */
	private static ScrollLayoutTwo scrollLayout;

	private static Context conText;

	/**
	 * Holds the ptypeid of the grid item last tapped; initNetData sends this value instead of
	 * ptypeid.
	 */
	private String ptypeids;

	private static final String MALL_SIFTING_SAVE_ONE = "mall_sifting_save_one";

	private static final String MALL_SIFTING_SAVE_TWO = "mall_sifting_save_two";

	/**
	 * List rows: a 全部 row at position 0, followed by the sub-kinds from the latest 129 response or
	 * replay.
	 */
	private List<JadeiteFirstInfo> mList = new ArrayList<JadeiteFirstInfo>();

	private static final String JUDGE_NUMBER_VIEW = "JUDGE_NUMBER_VIEW";

	public interface SiftingMallJadeiteFirstItemListenerable {
		public void jadeiteFirstItemListener(String ptname, String ptypeid,
				String ptparentid);

		public void commonItemListener(String ptypeids, String ptname);
	}

	private SiftingMallJadeiteFirstItemListenerable itemListenerable;

	public SiftingMallJadeiteFragment() {

	}

	public SiftingMallJadeiteFragment(
			SiftingMallJadeiteFirstItemListenerable siftingMallJadeiteFirstItemListenerable) {
		this.itemListenerable = siftingMallJadeiteFirstItemListenerable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = View.inflate(getActivity(),
				R.layout.fragment_sifting_jadeite_first, null);

		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Re-created by the system through the no-argument constructor: the host fragment listens.
		if (itemListenerable == null) {
			itemListenerable = (SiftingMallJadeiteFirstItemListenerable) getParentFragment();
		}

		// The static conText is used for the cache reads in initLoad and for the removal in
		// onDestroy.
		conText = context.getApplicationContext();

		initView();
		initEvent();
		initLoad();
	}

	private void initView() {
		scrollLayout = (ScrollLayoutTwo) getView().findViewById(
				R.id.sifting_jadeite_first_scrolllayout);
		// Every new view starts on the grid screen, even if the list was showing before.
		scrollLayout.snapToScreen(0);

		gridView = (GridView) getView().findViewById(
				R.id.sifting_learningclass_first_gridview);

		listView = (ListView) getView().findViewById(
				R.id.sifting_learningclass_first_listview);
	}

	private void initEvent() {
		gridView.setOnItemClickListener(listener);

		listView.setOnItemClickListener(itemClickListenerListView);
	}

	private void initLoad() {
		ptypeid = getArguments().getString(FRAGMENT_BUNDLE);

		if (!TextUtils.isEmpty(ptypeid)) {
			// "1" means nothing cached yet; otherwise reuse the saved responses
			if (PreferencesUtils.getString(conText, MALL_SIFTING_SAVE_ONE, "1")
					.equals("1")) {
				// With no cached grid, only the grid is fetched; the list is fetched later, when a
				// grid item is tapped.
				initNetDatas();
			} else {
				disposeResult(PreferencesUtils.getString(conText,
						MALL_SIFTING_SAVE_ONE, "1"));
				// If the list was never fetched, this reads the default "1", which
				// disposeResultTwo skips, so only the grid appears.
				disposeResultTwo(PreferencesUtils.getString(conText,
						MALL_SIFTING_SAVE_TWO, "1"));
			}

		}
	}

	private void initNetDatas() {

		String timestamp = (System.currentTimeMillis() / 1000) + "";

		String str = "act=13107" + "&ptypeid=" + ptypeid + "&timestamp="
				+ timestamp;

		String signature = SmallFunction.encryptionVooda(str, "SIGN_KEY_PLACEHOLDER");

		RequestParams params = new RequestParams();

		params.addBodyParameter("act", "13107");
		params.addBodyParameter("ptypeid", ptypeid);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", signature);
		
		HttpAsyncTask.post(context, 128, params, "http://203.0.113.10:8009/Start.aspx",
				false, null, this);
	}

	/**
	 * Sends the same signed request as initNetDatas, but for ptypeids and tagged 129, so the reply
	 * fills the list rather than the grid. ptypeids must be set first; the grid click listener
	 * sets it just before calling.
	 */
	public void initNetData() {

		String timestamp = (System.currentTimeMillis() / 1000) + "";

		String str = "act=13107" + "&ptypeid=" + ptypeids + "&timestamp="
				+ timestamp;

		String signature = SmallFunction.encryptionVooda(str, "SIGN_KEY_PLACEHOLDER");

		RequestParams params = new RequestParams();

		params.addBodyParameter("act", "13107");
		params.addBodyParameter("ptypeid", ptypeids);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", signature);

		HttpAsyncTask.post(context, 129, params, "http://203.0.113.10:8009/Start.aspx",
				false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {

		super.onSuccessCallBack2(reqCode, result);

		switch (reqCode) {
		case 128:
			String str = result.result.toString();
			System.out.println(str);
			// Cached by disposeResult only when Code is "1" and Data is not empty.
			disposeResult(str);
			break;
		case 129:
			String strT = result.result.toString();
			System.out.println(strT);
			// Saved before Code is checked, so an error reply or an empty list is cached as well
			// and is replayed on a later load.
			PreferencesUtils.putString(conText, MALL_SIFTING_SAVE_TWO, strT);
			disposeResultTwo(strT);
			break;
		}
	}

	private void disposeResultTwo(String str) {
		// "1" is the absent-cache default read in initLoad, not a server reply, so it is ignored.
		if (!str.equals("1")) {
			String code = SmallFunction.getHttpBackString(str,
					"Code");
			String msg = SmallFunction.getHttpBackString(str, "Msg");
			if (code.equals("1")) {
				Type type = new TypeToken<List<JadeiteFirstInfo>>() {
				}.getType();
				infosT = SmallFunction.NewlistKeyMaps(str, "Data",
						"protype", type);
				if (ListUtils.getSize(infosT) > 0) {

					showListViewData(infosT);
				} else {
					showShortToast("后台没有数据");
				}
			} else {
				showShortToast(msg);
			}
		}

	}

	private void showListViewData(List<JadeiteFirstInfo> infos) {

		// Rebuilt on each call, with the same layout as the list fragments: 全部 at position 0, then
		// the items.
		mList.clear();
		mList.add(new JadeiteFirstInfo("", "全部", ""));
		mList.addAll(infos);
		adapterT = new SiftingMallCommonAdapter(context, mList, null);
		listView.setAdapter(adapterT);
	}

	private void disposeResult(String str) {
		String code = SmallFunction.getHttpBackString(str, "Code");
		String msg = SmallFunction.getHttpBackString(str, "Msg");
		if (code.equals("1")) {
			Type type = new TypeToken<List<JadeiteFirstInfo>>() {
			}.getType();
			infos = SmallFunction.NewlistKeyMaps(str, "Data",
					"protype", type);
			if (ListUtils.getSize(infos) > 0) {
				// The grid is cached only here, after a successful non-empty parse. initLoad
				// treats any cached value as a ready grid and also replays whatever list reply is
				// cached.
				PreferencesUtils.putString(context, MALL_SIFTING_SAVE_ONE, str);

				showGridViewiewData(infos);
			} else {
				showShortToast("后台没有数据");
			}
		} else {
			showShortToast(msg);
		}
	}

	private void showGridViewiewData(List<JadeiteFirstInfo> infos) {
		adapter = new SiftingMallJadeiteFirstAdapter(context, infos,
				"mall");
		gridView.setAdapter(adapter);
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		case 128:
			showShortToast("网络不给力");
			break;
		case 129:
			showShortToast("网络不给力");
			break;
		default:
			break;
		}
	}

	protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			itemListenerable.jadeiteFirstItemListener(
					infos.get(position).getPtname(),
					infos.get(position).getPtypeid(),
					infos.get(position).getPtparentid());

			// Slides to the list screen at once; the list keeps its previous rows until the 129
			// reply replaces them.
			scrollLayout.snapToScreen(1);

			// The clicked item's ptypeid asks request 129 for its sub-kinds.
			ptypeids = infos.get(position).getPtypeid();

			initNetData();
		}
	};

	protected AdapterView.OnItemClickListener itemClickListenerListView = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// An absent preference reads as 1; once SiftingMallCommonTwoFragment writes 3, list
			// taps here are ignored.
			if (PreferencesUtils
					.getInt(context, JUDGE_NUMBER_VIEW, 1) == 1) {

				// Position 0 named 全部 forwards an empty ptypeid; other rows forward their own
				// ptypeid and ptname.
				if (mList.get(position).getPtname().equals("全部")
						&& position == 0) {

					itemListenerable.commonItemListener("", mList.get(position)
							.getPtname());
				} else {
					itemListenerable.commonItemListener(mList.get(position)
							.getPtypeid(), mList.get(position).getPtname());
				}

			}
		}
	};

	/**
	 * Only moves from the list screen back to the grid. Does nothing while scrollLayout is null,
	 * before initView or after the view is destroyed.
	 */
	public static void scrollLayoutSnapToScreen() {
		if (scrollLayout != null && scrollLayout.getCurScreen() == 1) {
			scrollLayout.snapToScreen(0);
		}
	}

	/**
	 * A message with what == 1 slides the registered view back to the grid, and any other what is
	 * ignored. Being static, the handler holds no reference to a fragment instance.
	 */
	public static class SiftingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				scrollLayoutSnapToScreen();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the static field only when it still points at this instance's layout, so a layout
		// registered by a newer instance stays in place.
		if (getView() != null && scrollLayout == getView().findViewById(
				R.id.sifting_jadeite_first_scrolllayout)) {
			scrollLayout = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the grid cache is removed. MALL_SIFTING_SAVE_TWO stays, and initLoad replays it
		// only when a grid cache exists again.
		PreferencesUtils.removeData(conText, MALL_SIFTING_SAVE_ONE);
	}

}
