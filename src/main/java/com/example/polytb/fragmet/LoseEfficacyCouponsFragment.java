/*
 * Shows the current user's coupons with status "2" as a paged list, 10 per page, starting with
 * page 1 when the activity is created. The list's load-more listener requests the page numbered by
 * mCount and sets isLoad, so the reply is handed to the existing adapter instead of replacing it.
 * Replies tagged 104 go to disposeSelectResult, and failures show a retry button. mCount and
 * isLoad are shared by the load-more listener, the result handling and the failure path. When a
 * load-more page is empty or fails, those paths step mCount back and clear isLoad. A message to
 * mHandler then ends the list's load-more state.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.R;
import com.example.polytb.activity.MyCouponsInfoActivity;
import com.example.polytb.adapter.NotUseCouponsAdapter;
import com.example.polytb.model.CouponsInfo;
import com.example.polytb.network.HttpAsyncTask;
import com.example.polytb.pullrefresh.SingleLayoutListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 失效抵用券
 * 
 */
public class LoseEfficacyCouponsFragment extends BaseFragment {

	private SingleLayoutListView mList;

	/**
	 * True only while a load-more request is outstanding; false means the reply is a first page or
	 * a retry.
	 */
	private boolean isLoad = false;
	private NotUseCouponsAdapter adapter;
	private static final int LOAD_DATA_FINISH = 10;
	/**
	 * Next page for load-more; it starts at 2 because the initial load fetches page 1.
	 */
	private int mCount = 2;
	/**
	 * Status sent in the body and also included in the signed string.
	 */
	private static final String LOSR_EFFICACY_USE = "2";
	/**
	 * Holds the latest page, and after an item click it holds the adapter's list.
	 */
	private List<CouponsInfo> infos;
	private ImageView notusecoupons_img;
	private Button load_failed_btn;
	private ProgressBar loadImg;
	private ArrayList<CouponsInfo> siftingList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(context, R.layout.fragment_notusecoupons_layout,
				null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initLoad(1, 10);
	}

	private void initView() {

		notusecoupons_img = (ImageView) getView().findViewById(
				R.id.notusecoupons_noimg);

		loadImg = (ProgressBar) getView()
				.findViewById(R.id.notusecoupons_loadimg);
		load_failed_btn = (Button) getView().findViewById(
				R.id.notusecoupons_load_failed_btn);

		mList = (SingleLayoutListView) getView().findViewById(
				R.id.notusecoupons_list);

		load_failed_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The failure path has already cleared isLoad, so the retried first page builds a
				// fresh adapter.
				initLoad(1, 10);
			}
		});

		mList.setOnItemClickListener(listener);
		mList.setCanLoadMore(true);
		mList.setAutoLoadMore(true);
		mList.setCanRefresh(false);
		mList.setMoveToFirstItemAfterRefresh(false);
		mList.setDoRefreshOnUIChanged(false);
		mList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLoad = true;
				// Post-increment, so the first load-more asks for page 2 and leaves mCount at 3.
				initLoad(mCount++, 10);
			}
		});

	}

	private void initLoad(int pageno, int pagesize) {
		showLoadLayot(1);
		String time = new StringBuilder().append(
				System.currentTimeMillis() / 1000).toString();
		
		// The signature covers act, status, userid and timestamp in this order, but not type,
		// pagesize or pageno.
		String stract = "act=23001&status=" + LOSR_EFFICACY_USE + "&userid=" + userID()
				+ "&timestamp=" + time;
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "23001");
		params.addBodyParameter("userid", getYApplication().getUserInfo()
				.getID());
		params.addBodyParameter("status", LOSR_EFFICACY_USE);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("pagesize",
				new StringBuilder().append(pagesize).toString());
		params.addBodyParameter("pageno",
				new StringBuilder().append(pageno).toString());
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("signature",
				SmallFunction.encryptionVooda(stract, "YOUR_SIGNATURE_KEY"));
		
		// Request code 104 is what both callbacks match to handle this reply.
		HttpAsyncTask.post(context, 104, params,
				"http://203.0.113.10:8009/Start.aspx", false, null, this);
	}

	@Override
	public <T> void onSuccessCallBack2(int reqCode,
			com.lidroid.xutils.http.ResponseInfo<T> result) {
		super.onSuccessCallBack2(reqCode, result);
		if (reqCode == 104) {
			String select = result.result.toString();
			System.out.println(select);
			disposeSelectResult(select);
		}
		// The spinner and retry button are hidden after any successful reply, whatever its code.
		showLoadLayot(2);
	};

	private void disposeSelectResult(String select) {
		String selectCode = SmallFunction.getHttpBackString(select, "Code");
		String msg = SmallFunction.getHttpBackString(select, "Msg");

		if (selectCode.equals("1")) {

			Type type = new TypeToken<List<CouponsInfo>>() {
			}.getType();

			infos = SmallFunction.NewlistKeyMaps(select, "Data",
					"voucherslist", type);
			
			// An empty first page shows the empty image, while an empty load-more page only stops
			// further loading.
			if (!couponsDataSize(infos)) {
				if (!isLoad) {
					notusecoupons_img.setVisibility(View.VISIBLE);
				}
				notLoadNetData();
			} else {
				showListViewData(infos);
			}

		} else {
			// The server refused the request; the empty image is shown along with the server's Msg
			// text.
			notLoadNetData();
			notusecoupons_img.setVisibility(View.VISIBLE);
			showShortToast(msg);
		}
	}

	/**
	 * Acts only in load-more mode. After requesting page 3, mCount is 4 and is stepped back to 3;
	 * further load-more is then disabled and the footer ended.
	 */
	private void notLoadNetData() {
		if (isLoad) {
			mCount--;
			mList.setCanLoadMore(false);
			isLoad = false;
			mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
		}
	}

	private void showListViewData(List<CouponsInfo> infos) {
		if (couponsDataSize(infos)) {
			// In load-more mode the adapter must already exist, since it is created only by the
			// first-page branch below.
			if (isLoad) {
				// A page shorter than 10 is taken as the last one, e.g. 7 items disables further
				// load-more.
				if (ListUtils.getSize(infos) < 10) {
					mList.setCanLoadMore(false);
				}
				adapter.setListALL(infos);
				adapter.notifyDataSetChanged();
				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			} else {
				// A short first page means there are no more pages, so auto and manual load-more
				// are both switched off.
				if (infos.size() < 10) {
					mList.setCancel();
					mList.setCanLoadMore(false);
					mList.setAutoLoadMore(false);
				}
				notusecoupons_img.setVisibility(View.GONE);
				// A first page always replaces the adapter, so a retry drops anything shown
				// before.
				adapter = new NotUseCouponsAdapter(context, infos);
				mList.setAdapter(adapter);
			}
		} else {
			notusecoupons_img.setVisibility(View.VISIBLE);
			showShortToast("没有失效抵用劵");
		}
	}

	protected void siftingData(String num) {
		siftingList = new ArrayList<CouponsInfo>();
		siftingList.clear();
		for (CouponsInfo info : infos) {
			if (info.getVstatus().equals(num)) {
				siftingList.add(info);
			}
		}

	}

	private boolean couponsDataSize(List<CouponsInfo> infos) {
		return ListUtils.getSize(infos) > 0;
	}

	protected AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row id is used as the index into the adapter's full list, not into the last
			// loaded page.
			infos = adapter.mList;
			Intent intent = new Intent(context, MyCouponsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("couponsinfo", (Parcelable) infos.get((int) id));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};

	/**
	 * Built on the thread creating the fragment, so onLoadMoreComplete runs later from that
	 * thread's message queue.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				mList.onLoadMoreComplete();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 1 means loading (spinner), 2 means idle, and 3 means failed (retry button); other values
	 * change nothing.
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
		}
	}

	@Override
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
		super.onFailureCallBack2(reqCode, error, msg);
		if (reqCode == 104) {
			showShortToast("网络不给力");
			// A failed load-more steps mCount back so the same page is asked for next time.
			showLoadLayot(3);
			if (isLoad) {
				mCount--;
				isLoad = false;
				mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
			}
		}
	}
}
