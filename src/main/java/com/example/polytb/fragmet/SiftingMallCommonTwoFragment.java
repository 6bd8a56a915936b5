/*
 * Lists the child kinds under the "ptypeid" argument in the same way as SiftingMallCommonFragment:
 * it sends signed request 129, shows the result under a 全部 row and forwards taps through
 * SiftimgMallCommonTwoListenerable. It differs in three ways. When built with the no-argument
 * constructor, it takes its parent fragment as listener. Every tap first stores 3 under the shared
 * JUDGE_NUMBER_VIEW preference, which the other list fragments in this package check before
 * reacting to their own taps. A failure shows the message handed over by the network callback
 * instead of a fixed text.
 */
package com.example.polytb.fragmet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.adapter.SiftingMallCommonAdapter;
import com.example.polytb.model.JadeiteFirstInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SiftingMallCommonTwoFragment extends AnimationBaseFragment {
	private ListView listView;

	private String ptypeid;

	private List<JadeiteFirstInfo> infos;

	private static final String FRAGMENT_BUNDLE = "ptypeid";
	
	private SiftingMallCommonAdapter adapter;
	
	private List<JadeiteFirstInfo> mList=new ArrayList<JadeiteFirstInfo>();
	
	private static final String JUDGE_NUMBER_VIEW="JUDGE_NUMBER_VIEW";
	
	public interface SiftimgMallCommonTwoListenerable {
		public void commonItemTwoListener(String ptypeids,String ptname);
	}

	public SiftimgMallCommonTwoListenerable listenerable;

	public SiftingMallCommonTwoFragment() {
		
	}
	/**
	 * Sets listenerable. With the no-arg constructor (a re-created fragment) the host fragment
	 * becomes the listener.
	 */
	public SiftingMallCommonTwoFragment(SiftimgMallCommonTwoListenerable l) {
		this.listenerable=l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = View.inflate(getActivity(),
				R.layout.fragment_sifting_mall_common, null);

		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before initView, so the listener is set before any tap can arrive. The cast throws
		// ClassCastException if the parent fragment does not implement
		// SiftimgMallCommonTwoListenerable, and yields null if there is no parent fragment.
		if (listenerable == null) {
			listenerable = (SiftimgMallCommonTwoListenerable) getParentFragment();
		}

		initView();
		initItemEvent();
		initLoad();
	}

	private void initView() {
		listView = (ListView) getView().findViewById(
				R.id.sifting_jadeite_two_listview);
	}

	private void initItemEvent() {
		listView.setOnItemClickListener(clickListener);
	}

	private void initLoad() {
		ptypeid = getArguments().getString(FRAGMENT_BUNDLE);

		// A null or empty ptypeid sends no request and leaves the list empty.
		if (!TextUtils.isEmpty(ptypeid)) {
			initNetData();
		}
	}

	private void initNetData() {

		// Epoch seconds as text; for example 98765432 ms becomes "98765".
		String timestamp = (System.currentTimeMillis() / 1000) + "";

		String str = "act=13107" + "&ptypeid=" + ptypeid + "&timestamp="
				+ timestamp;

		// Signs the same three fields the body carries, in the same order, and the signature
		// travels as a fourth body field.
		String signature = SmallFunction.encryptionVooda(str, "SIGN_KEY_PLACEHOLDER");

		RequestParams params = new RequestParams();

		params.addBodyParameter("act", "13107");
		params.addBodyParameter("ptypeid", ptypeid);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("signature", signature);

		// The reply returns to this fragment's callbacks tagged 129.
		HttpAsyncTask.post(context, 129, params, "http://203.0.113.10:8009/Start.aspx", false, null,
				this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {

		super.onSuccessCallBack2(reqCode, result);

		switch (reqCode) {
		case 129:
			String str = result.result.toString();
			System.out.println(str);
			disposeResult(str);
			break;
		}
	}

	private void disposeResult(String str) {
		String code = SmallFunction.getHttpBackString(str, "Code");
		String msg = SmallFunction.getHttpBackString(str, "Msg");
		// Code "1" with a non-empty Data/protype list fills the list. Code "1" with no items shows
		// a toast saying the backend has no data, and any other code shows Msg.
		if (code.equals("1")) {
			Type type = new TypeToken<List<JadeiteFirstInfo>>() {
			}.getType();
			infos = SmallFunction.NewlistKeyMaps(str, "Data",
					"protype", type);
			if (ListUtils.getSize(infos) > 0) {
				
				showListViewData(infos);
			} else {
				showShortToast("后台没有数据");
			}
		} else {
			showShortToast(msg);
		}
	}
	
	/**
	 * mList is cleared first. Each successful response replaces the rows with one 全部 row at
	 * position 0 followed by its items.
	 */
	private void showListViewData(List<JadeiteFirstInfo> infos) {
		
		mList.clear();
		mList.add(new JadeiteFirstInfo("", "全部", ""));
		mList.addAll(infos);
		adapter = new SiftingMallCommonAdapter(context, mList,null);
		listView.setAdapter(adapter);
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		switch (reqCode) {
		case 129:
			showShortToast(msg);
			break;

		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

				// Written on every tap, before the listener runs; SiftingMallCommonFragment and
				// the list in SiftingMallJadeiteFragment forward taps only while this value is 1.
				PreferencesUtils.putInt(context, JUDGE_NUMBER_VIEW, 3);
				// Position 0 named 全部 forwards an empty ptypeid. Any other row forwards its stored
				// ptypeid and ptname; for example, row 2 forwards the second item of the response,
				// because row 0 is the added 全部 row.
				if (mList.get(position).getPtname().equals("全部")&&position==0) {
					
					listenerable.commonItemTwoListener("", mList.get(position).getPtname());
				}else {
					listenerable.commonItemTwoListener(mList.get(position).getPtypeid(), mList.get(position).getPtname());
				}
		}
	};
}
