/*
 * Shows a pull-to-refresh, auto-load-more list of the user's participated items and opens
 * BbsInfoActivity for a tapped row. Items are fetched ten per page by a signed POST with request
 * code 515. onRefresh and onLoadMore set isRefresh or isLoad and call initLoadParticipated. The
 * asynchronous callbacks read those flags to choose between replacing the adapter's data and
 * passing the page to setListALL, then clear them to stop the list's refresh or load indicator.
 * loadCount holds the next page number to request and is rolled back when a load-more request
 * fails.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.BbsInfoActivity;
import com.example.polytb.adapter.MyParticipatedAdapter;
import com.example.polytb.model.MyParticipatedInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyParticipatedFragment extends NewBaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	SingleLayoutListView mList;
	MyParticipatedAdapter mAdapter;
	boolean isRefresh = false;
	boolean isLoad = false;
	List<MyParticipatedInfo> infos;
	/**
	 * Next page for load-more; it starts at 2 because onActivityCreated already requests page 1.
	 */
	int loadCount = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_released, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mList = (SingleLayoutListView) getView().findViewById(R.id.my_released_list);
		mList.setCanLoadMore(true);
		mList.setAutoLoadMore(true);
		mList.setCanRefresh(true);
		mList.setOnRefreshListener(this);
		mList.setOnLoadListener(this);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row id in arg3 is cast to int and used as the index into the adapter's
				// mDatas for every extra; the image URL appends ArticleDescription to a fixed
				// host.
				Intent intent = new Intent(context,BbsInfoActivity.class);
				intent.putExtra("url", "http://articles.example/zjjbxq.aspx?id="
						+((MyParticipatedAdapter) mAdapter).mDatas.get((int) arg3).ArticleID
						+"&ver=1.0");	
				intent.putExtra("title", ((MyParticipatedAdapter) mAdapter).mDatas.get((int) arg3).ArticleTitle);
				intent.putExtra("context", ((MyParticipatedAdapter) mAdapter).mDatas.get((int) arg3).Content);
				intent.putExtra("imgUrl", "http://img.example"+((MyParticipatedAdapter) mAdapter).mDatas.get((int) arg3).ArticleDescription);
				intent.putExtra("uid","");
				intent.putExtra("aid",((MyParticipatedAdapter) mAdapter).mDatas.get((int) arg3).ArticleID);
				intent.putExtra("childPosition", (int) arg3);
				startActivity(intent);
			}
		});
		
		// Both flags are still false here, so the success callback takes its default branch and
		// creates the adapter when the first data arrives.
		initLoadParticipated(1);
	}

	@Override
	public void Kam(int postion) {
		
	}

	public void initLoadParticipated(int pageCount){
		// Timestamp in whole seconds, shared by the body and the signed string so the two match.
		String timestamp = System.currentTimeMillis()/1000+"";
		// Only act, userid and timestamp go into the signed string; pageno and pagesize are sent
		// but are not part of keyStr.
		String keyStr = "act=71026&userid="+userID()+"&timestamp="+timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "71026");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("pageno", pageCount+"");
		params.addBodyParameter("pagesize", 10+"");
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(keyStr, "SIGNATURE_KEY_PLACEHOLDER"));
		// onSuccessCallBack2 and onFailureCallBack2 match on request code 515; other codes
		// reaching those callbacks are left to the base class.
		HttpAsyncTask.post(context, 515,params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	@Override
	public void onLoadMore() {
		isLoad = true;
		// Post-increment sends the current value and then advances it: with loadCount at 2 this
		// asks for page 2 and leaves 3 for the next call.
		initLoadParticipated(loadCount++);
	}

	@Override
	public void onRefresh() {
		// Reset paging and re-enable load-more, since a short or empty earlier page may have
		// switched it off.
		loadCount = 2;
		mList.setCanLoadMore(true);
		isRefresh = true;
		initLoadParticipated(1);
	}

	List<MyParticipatedInfo> getList(){
		List<MyParticipatedInfo> info = new ArrayList<MyParticipatedInfo>();
		for(int i = 0;i<10;i++){
			info.add(new MyParticipatedInfo());
		}
		return info;
	}
	
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 515) {
			String description = result.result.toString();
			System.out.println(description+"ssssss");
			String code1 = SmallFunction.getHttpBackString(description, "Code");
			// A Code other than "1" is handled like an empty result, so load-more is turned off.
			if (code1.equals("1")) {
				Type newType = new TypeToken<List<MyParticipatedInfo>>() {}.getType();
				infos = SmallFunction.NewlistKeyMaps(description, "Data", "list", newType);
				if (ListUtils.getSize(infos) > 0) {
					// A page shorter than the page size of 10 means there are no further pages, so
					// load-more is disabled; a full page of 10 leaves it on.
					if (ListUtils.getSize(infos) < 10) {
						mList.setCanLoadMore(false);
						mList.setCancel();
					}
					if (isRefresh) {
						if (mAdapter == null) {
							mAdapter = new MyParticipatedAdapter(context, infos, R.layout.fragment_my_participated_item,userID());
							mList.setAdapter(mAdapter);
						}else {
							mAdapter.mDatas = infos;
							mAdapter.notifyDataSetChanged();
						
						}
					}else if (isLoad) {
						// Load-more keeps the existing list and hands the new page to setListALL
						// instead of replacing mDatas.
						mAdapter.setListALL(infos);
						mAdapter.notifyDataSetChanged();
					}else {
						if (mAdapter == null) {
							mAdapter = new MyParticipatedAdapter(context, infos, R.layout.fragment_my_participated_item,userID());
							mList.setAdapter(mAdapter);
						} else {
							mAdapter.mDatas = infos;
							mAdapter.notifyDataSetChanged();
						}
					}
				}else {
					mList.setCancel();
					mList.setCanLoadMore(false);
				}
			}else {
				mList.setCancel();
				mList.setCanLoadMore(false);
			}

			// Flags are cleared after the data is applied, whatever the outcome, so the list's
			// refresh or load-more indicator always stops.
			if (isRefresh) {
				isRefresh = false;
				mList.onRefreshComplete();
			}
			if (isLoad) {
				isLoad = false;
				mList.onLoadMoreComplete();
			}
		}
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 515) {
			showShortToast("网络不给力");
			if (isRefresh) {
				isRefresh = false;
				mList.onRefreshComplete();
			}
			if (isLoad) {
				isLoad = false;
				mList.onLoadMoreComplete();
				// Undo the increment from onLoadMore so the next load-more asks for the same page
				// again; for example, loadCount goes from 3 back to 2 after page 2 fails.
				loadCount--;
			}
		}
	}

}
