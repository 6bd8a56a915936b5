/*
 * Shows the user's released items in a pull-to-refresh, auto-load-more list whose first page comes
 * from the "json" fragment argument rather than from a request. disposeResult parses that first
 * page and every later response with request code 514 the same way. It either replaces the
 * adapter's data or passes a load-more page to setListALL, then clears the isRefresh and isLoad
 * flags that onRefresh and onLoadMore set. Tapping a row zeroes its ArticleCount before opening
 * BbsInfoActivity, and onResume re-notifies the adapter so the list redraws on return. loadCount
 * tracks the next page and is rolled back after a failed load-more.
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
import com.example.polytb.adapter.MyReleasedAdapter;
import com.example.polytb.model.MyReleasedInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyReleasedFragment extends NewBaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	SingleLayoutListView mList;
	MyReleasedAdapter mAdapter;
	boolean isRefresh = false;
	boolean isLoad = false;
	List<MyReleasedInfo> infos;
	/**
	 * Starts at 2 because page 1 arrives through the "json" argument.
	 */
	int loadCount = 2;
	/**
	 * Raw first-page response taken from the fragment arguments.
	 */
	String json;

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
				((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleCount = "0";
				// The zeroed ArticleCount is written into the adapter's own data and redrawn at
				// once, before the detail screen opens.
				mAdapter.notifyDataSetChanged();
				
				System.out.println("ArticleCount="+((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleCount);
				Intent intent = new Intent(context,BbsInfoActivity.class);
				intent.putExtra("url", "http://articles.example/zjjbxq.aspx?id="
						+((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleID
						+"&ver=1.0");	
				intent.putExtra("title", ((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleTitle);
				intent.putExtra("context", ((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleContent);
				intent.putExtra("imgUrl", "http://img.example"+((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleDescription);
				intent.putExtra("uid","");
				intent.putExtra("aid",((MyReleasedAdapter) mAdapter).mDatas.get((int) arg3).ArticleID);
				intent.putExtra("childPosition", "1");
				startActivity(intent);
			}
			
		});
		// The fragment must be created with a "json" argument; the list is configured first
		// because disposeResult calls into mList.
		json = getArguments().getString("json");
		disposeResult(json);
	}

	/**
	 * 处理响应结果和数据
	 */
	private void disposeResult(String result){
		// Both flags are false for the argument data, so that first call takes the final branch
		// and creates the adapter.
		String code2 = SmallFunction.getHttpBackString(result, "Code");
		if (code2.equals("1")) {
			Type newType = new TypeToken<List<MyReleasedInfo>>() {}.getType();	
			infos = SmallFunction.NewlistKeyMaps(result, "Data", "list", newType);
			if (ListUtils.getSize(infos) > 0) {
				// Fewer than 10 items, the page size sent in initLoadKam, marks the last page and
				// turns load-more off; exactly 10 keeps it on.
				if (ListUtils.getSize(infos) < 10) {
					mList.setCanLoadMore(false);
					mList.setCancel();
				}
				if (isRefresh) {
					if (mAdapter == null) {
						mAdapter = new MyReleasedAdapter(context, infos, R.layout.fragment_my_released_item);
						mList.setAdapter(mAdapter);
					}else {
						mAdapter.mDatas = infos;
						mAdapter.notifyDataSetChanged();
						
					}
				}else if (isLoad) {
					// Load-more keeps the existing rows and passes the new page to setListALL
					// rather than replacing mDatas.
					mAdapter.setListALL(infos);
					mAdapter.notifyDataSetChanged();
				}else {
					if (mAdapter == null) {
						mAdapter = new MyReleasedAdapter(context, infos, R.layout.fragment_my_released_item);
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
			// A Code other than "1" ends paging the same way an empty list does.
			mList.setCancel();
			mList.setCanLoadMore(false);
		}

		// Flags are cleared only after the data is applied, so the matching indicator stops on
		// every outcome.
		if (isRefresh) {
			isRefresh = false;
			mList.onRefreshComplete();
		}
		if (isLoad) {
			isLoad = false;
			mList.onLoadMoreComplete();
		}
	}
	
	public void initLoadKam(int pageCount){
		String timestamp = System.currentTimeMillis()/1000+"";
		// act, userid and timestamp are signed; pageno and pagesize travel in the body unsigned.
		String keyStr = "act=71025&userid="+userID()+"&timestamp="+timestamp;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "71025");
		params.addBodyParameter("userid", userID());
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("pageno", pageCount+"");
		params.addBodyParameter("pagesize", 10+"");
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(keyStr, "SIGNATURE_KEY_PLACEHOLDER"));
		// Request code 514 routes the reply through onSuccessCallBack2 into disposeResult, or into
		// onFailureCallBack2 on error.
		HttpAsyncTask.post(context, 514,params, "http://203.0.113.10:8009/Start.aspx", false, null, this);
	}
	
	@Override
	public void onLoadMore() {
		isLoad = true;
		// Asks for the current page and then advances it: page 2 now, page 3 next time.
		initLoadKam(loadCount++);
	}

	@Override
	public void onRefresh() {
		loadCount = 2;
		isRefresh = true;
		// Re-enable load-more that a short or empty page may have disabled, then reload page 1.
		mList.setCanLoadMore(true);
		initLoadKam(1);
	}

	List<MyReleasedInfo> getList(){
		List<MyReleasedInfo> info = new ArrayList<MyReleasedInfo>();
		for(int i = 0;i<10;i++){
			info.add(new MyReleasedInfo());
		}
		return info;
	}
	
	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 514) {
			String description = result.result.toString();
			System.out.println(description+"ssssss");
			disposeResult(description);
		}
	}
	
	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 514) {
			showCustomToast("网络不给力");
			if (isRefresh) {
				isRefresh = false;
				mList.onRefreshComplete();
			}
			if (isLoad) {
				isLoad = false;
				mList.onLoadMoreComplete();
				// Revert the page number so a retry asks for the same page; for example, loadCount
				// goes from 3 back to 2 after page 2 fails.
				loadCount--;
			}
		}
	}

	@Override
	public void Kam(int postion) {
		showShortToast(postion+"");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null until the first data arrives; once set, this redraws rows changed
		// elsewhere, such as a zeroed ArticleCount.
		if (mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
