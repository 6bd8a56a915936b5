/*
 * Shows the current user's orders of type 2 as a paged list. Each page is fetched with a signed
 * POST (act 11005), and later pages are appended when the list's auto load-more fires. Replies
 * come back through onSuccessCallBack2 or onFailureCallBack2, keyed by request code: 114 for the
 * list and 116 for confirming receipt (act 11009). Both paths drive the spinner and retry-button
 * state through showLoadLayot. isLoad and mCount are shared between loadData and the result
 * handlers, and load-more completion reaches the list by posting LOAD_DATA_FINISH to mHandler.
 */
package com.example.polytb.fragmet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.MyOrderInfoActivity;
import com.example.polytb.adapter.MyOrdertAdapter;
import com.example.polytb.model.MyOrderInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WaitReceivingFragment extends BaseFragment {

	/**
	 * Holds the most recently parsed page; the item-click handler repoints it at the adapter's
	 * accumulated list before indexing into it.
	 */
	private List<MyOrderInfo> infos;
	private SingleLayoutListView mList;
	private MyOrdertAdapter adapter;
	/**
	 * Index of the order being confirmed, or -1 when it is not in the adapter's list; written by
	 * confirmReceivingLoad and read when the 116 reply arrives.
	 */
	private int position=0;
	private boolean isLoad = false;
	/**
	 * Next page number for load-more, starting at 2 because onActivityCreated already requests
	 * page 1. Example: the first load-more requests page 2 and leaves 3 here; if that page fails
	 * or is empty, it drops back to 2 so the next attempt asks for page 2 again.
	 */
	private int mCount = 2;
	/**
	 * Serves both as the handler message code and as the pagesize argument of initLoad, so every
	 * page request asks for 10 orders.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private Button load_failed_btn;
	private ProgressBar loadImg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wait_receiving_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// isLoad is still false here, so a successful reply builds a fresh adapter rather than
		// appending.
		initLoad(1,LOAD_DATA_FINISH);
	}
	
	private void initView(){
		loadImg = (ProgressBar) getView().findViewById(R.id.wait_receiving_payment_loadimg);
		load_failed_btn = (Button) getView().findViewById(R.id.wait_receiving_load_failed_btn);
		mList = (SingleLayoutListView) getView().findViewById(R.id.wait_receiving_list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the row in the adapter's list, which spans every loaded page, rather
				// than in the last page; the row id is used as the index.
				infos = adapter.mList;
				Intent intent = new Intent(context,MyOrderInfoActivity.class);
				// Passes the same type value 2 that the list request uses, under the "judge" key,
				// together with the selected order.
				intent.putExtra("judge", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", (Serializable) infos.get((int) id));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		load_failed_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry always restarts at page 1 and does not touch mCount; a failed load-more
				// has already cleared isLoad, so this path replaces the adapter instead of
				// appending.
				initLoad(1,LOAD_DATA_FINISH);
			}
		});
		
		// Pages arrive only by scrolling to the end; pull-to-refresh is disabled below.
		mList.setCanLoadMore(true);
		mList.setAutoLoadMore(true);
		mList.setCanRefresh(false);
		mList.setMoveToFirstItemAfterRefresh(false);
		mList.setDoRefreshOnUIChanged(false);
		 
		mList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			 
			@Override
			public void onLoadMore() {
				loadData();
			}
		});
	}
	
 
	protected void loadData() {
		// Must be set before the request so the result handlers append to the adapter and roll
		// back mCount instead of creating a new adapter.
		isLoad = true;
		initLoad(mCount++,LOAD_DATA_FINISH);
	}
	
	private void initLoad(int pageno,int pagesize){
		showLoadLayot(1);
		String time = (System.currentTimeMillis()/1000) + "";
		// The signed string covers act, userid, ordertypeid and timestamp in that order; pageno
		// and pagesize are posted but are not part of it.
		String stract = "act=11005&userid="+getUserId()+"&ordertypeid=2&timestamp="+time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act","11005");
		params.addBodyParameter("userid", getUserId());
		params.addBodyParameter("ordertypeid", "2");
		params.addBodyParameter("pagesize", ""+pagesize);
		params.addBodyParameter("pageno", ""+pageno);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(stract,"SIGN_KEY_PLACEHOLDER"));
		// Asynchronous; the reply comes back to this fragment's callbacks with request code 114.
		HttpAsyncTask.post(context,114, params, "http://203.0.113.10:8009/Start.aspx",false,null,this);
	}
	
	protected void confirmReceivingLoad(String orderId) {
		showLoadLayot(1);
		// 记下该订单在列表中的位置，确认成功后移除的是这一条
		position = -1;
		// Linear scan by order id; position stays -1 when the adapter is null or the id is absent,
		// and the success handler then skips the removal.
		for (int i = 0; adapter != null && i < ListUtils.getSize(adapter.mList); i++) {
			if (TextUtils.equals(orderId, adapter.mList.get(i).getOrderid())) {
				position = i;
				break;
			}
		}
		String time = (System.currentTimeMillis()/1000) + "";
		String stract = "act=11009&orderid="+orderId+"&timestamp="+time;
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "11009");
		params.addBodyParameter("orderid",orderId);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature", SmallFunction.encryptionVooda(stract,"SIGN_KEY_PLACEHOLDER"));
		// The reply is told apart from list loads by request code 116.
		HttpAsyncTask.post(context,116, params, "http://203.0.113.10:8009/Start.aspx",false,null,this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if(reqCode ==114){
			String responseText = result.result.toString();
			System.out.println(responseText);
			disposeGetOrderResult(responseText);
		}else if(reqCode == 116){
			String confirmReceiving = result.result.toString();
			System.out.println(confirmReceiving);
			disposeConfirmReceivingResult(confirmReceiving);
		}
		// Runs after either reply and hides both the spinner and the retry button, even when the
		// server returned an error code.
		showLoadLayot(2);
	}

	private void disposeGetOrderResult(String responseText) {
		String code = SmallFunction.getHttpBackString(responseText, "Code");
		// Only Code "1" counts as success; any other code rolls back a pending load-more and
		// toasts the server's Msg.
		if(code.equals("1")){
			Type type = new TypeToken<List<MyOrderInfo>>(){}.getType();
			// Replaces the infos field with the Data.list array parsed from the reply; this may be
			// null, which the next check treats like an empty page.
			infos = (List<MyOrderInfo>) SmallFunction.NewlistKeyMaps(responseText, "Data", "list",type);
			if(infos !=null && infos.size()>0){
				showListViewData(infos);
			}else{
				notLoadNetData();
			}
		}else{
			notLoadNetData();
			String msg = SmallFunction.getHttpBackString(responseText, "Msg");
			showShortToast(msg);
		}
	}
	
	private void notLoadNetData() {
		// Only a load-more needs undoing; an empty first page leaves no adapter and shows nothing.
		if (isLoad) {
			mCount--;
			mList.setCanLoadMore(false);
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
		
	}

	/**
	 * Appends a page when a load-more is pending; otherwise it installs the first page as a new
	 * adapter.
	 */
	private void showListViewData(List<MyOrderInfo> infos2) {
		if(isLoad){
			// A page shorter than 10 means nothing follows it, so load-more is switched off.
			// Example: a page of 7 rows stops further requests.
			if(ListUtils.getSize(infos) < 10){
				mList.setCanLoadMore(false);
			}
			adapter.setListALL(infos);
			adapter.notifyDataSetChanged();
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}else{
			if(infos.size() < 10){
				mList.setCancel();
				mList.setCanLoadMore(false);
				mList.setAutoLoadMore(false);
			}
			// infos2 and the infos field are the same list here, because the only caller passes
			// the field.
			adapter = new MyOrdertAdapter(context, infos2, 2, userID(), null);
			mList.setAdapter(adapter);
		}
		
	}

	private void disposeConfirmReceivingResult(String confirmReceiving) {
		String code = SmallFunction.getHttpBackString(confirmReceiving, "Code");
		// Removes the row only when the server accepted the confirmation and the order was found;
		// the Msg toast is shown either way.
		if(code.equals("1") && position >= 0){
			adapter.mList.remove(position);
			adapter.notifyDataSetChanged();
		}
		String msg = SmallFunction.getHttpBackString(confirmReceiving, "Msg");
		showShortToast(msg);
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if(reqCode ==114){
			showShortToast("网络不给力");
			showLoadLayot(3);
			// Same rollback as notLoadNetData, but load-more stays enabled so scrolling can try
			// the page again.
			if(isLoad){
				mCount--;
				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		}
		if(reqCode == 116){
			showShortToast("网络不给力");
			showLoadLayot(2);
		}
	}
	
	private String getUserId() {
		if(getYApplication().getUserInfo() !=null){
			return getYApplication().getUserInfo().getID();
		}
		// With no user info, an empty user id is both posted and signed.
		return "";
	}

	@SuppressLint("HandlerLeak") 
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case LOAD_DATA_FINISH:
            	mList.onLoadMoreComplete();
            	break;
            }
        }
    };
    
    /**
     * The two views are set together, so at most one of the spinner or the retry button is
     * visible; values other than 1 to 3 change nothing.
     */
    public void showLoadLayot(int num){
		switch (num) {
//		展示界面	加载界面时
		case 1:
			loadImg.setVisibility(View.VISIBLE);
			load_failed_btn.setVisibility(View.GONE);
			break;
//		完成加载界面
		case 2:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.GONE);
			break;
//		展示加载失败界面
		case 3:
			loadImg.setVisibility(View.GONE);
			load_failed_btn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
