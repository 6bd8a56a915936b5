/*
 * Fetches the first page of brands (page 1, size 10) with a signed request and shows them in an
 * XListView. Tapping a brand opens BrandListActivity with that brand's id. The swipe-refresh
 * gesture only hides its spinner after three seconds, and load-more only stops the footer after
 * two seconds, so neither one fetches data. A reply with Code "1" replaces infos and the adapter.
 * The loading dialog opened by initLoad is dismissed in both the success and failure callbacks.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.BrandListActivity;
import com.example.polytb.adapter.BrandAdapter;
import com.example.polytb.model.BrandInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.XListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.List;

public class BrandFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView mList;
	private BrandAdapter adapter;
	private Handler mHandler;

	private SwipeRefreshLayout mSRFL;
	/**
	 * Null until the first successful reply, which is why the item click checks it.
	 */
	private List<BrandInfo> infos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_brand_layout,null);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		// Views are found first, then listeners are attached, then the request is sent.
		initLoad(1, 10);
	}
	private void initView() {
	  mList = (XListView) getView().findViewById(R.id.brand_list);
	  mSRFL = (SwipeRefreshLayout) getView().findViewById(R.id.brand_swipeRefreshLayout);
	}

	private void initData() {
		mList.setPullLoadEnable(true);
		// Refresh by pulling the list is off. The SwipeRefreshLayout takes the refresh gesture
		// instead.
		mList.setPullRefreshEnable(false);
		mList.setXListViewListener(this);
		mList.setOnItemClickListener(listener);
		mSRFL.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSRFL.setOnRefreshListener(onRefreshListener);

		// Created on the main thread so onLoadMore's delayed work can touch the list.
		mHandler = new Handler();
	}

	protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// list positions include the header views
			int index = position - mList.getHeaderViewsCount();
			if (infos == null || index < 0 || index >= infos.size()) {
				return;
			}
			Intent brandlist=new Intent(context, BrandListActivity.class);
			brandlist.putExtra("ID", infos.get(index).getId());
			startActivity(brandlist);
		}
	};
	
	protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Nothing is reloaded. The spinner is just cleared after 3000 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mSRFL.setRefreshing(false);
				}
			}, 3000);
		}
	};
 
	/**
	 *@描述：获取商家数据
	 */
	private void initLoad(int pageno,int pagesize) {
		showLoadingDialog("请求中...");
		long time = System.currentTimeMillis() / 1000;
		// Only act and timestamp are signed. pageno and pagesize are sent but are not part of the
		// signature.
		String stract = "act=" + "13005" + "&timestamp=" + time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "13005");
		params.addBodyParameter("pageno", pageno + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("timestamp", time + "");
		params.addBodyParameter("signature",SmallFunction.encryptionVooda(stract, "<signing-key>"));
		// Request code 52 sends the reply to the branches in both callbacks.
		HttpAsyncTask.post(context, 52, params,"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack(reqCode, result);
		if(reqCode==52){
			String str=result.result.toString();
			System.out.println(str);
			if(SmallFunction.getHttpBackString(str, "Code").equals("1")){
				Type type = new TypeToken<List<BrandInfo>>() {}.getType();
				// Parses the reply with the Data and list keys into BrandInfo objects, then builds
				// a new adapter around them.
				infos = SmallFunction.NewlistKeyMaps(str, "Data", "list", type);
				adapter=new BrandAdapter(context, infos);
				mList.setAdapter(adapter);
			}
		}
		// Dismisses the dialog for every request code, not only 52.
		dismissLoadingDialog();
	}

	public void onFailureCallBack2(int reqCode, HttpException error,String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode==52){
			showShortToast("网络不给力");
		}
		dismissLoadingDialog();
	}
	/**
	 * Left empty because list pull-refresh is disabled in initData.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// No next page is requested. The footer is stopped after 2000 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		// Sets the list's refresh-time label to a fixed text.
		mList.setRefreshTime("刚刚");
	}
}
