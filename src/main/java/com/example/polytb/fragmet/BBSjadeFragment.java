/*
 * Shows a pull-to-refresh, load-more list of numbered items that are generated locally, plus a
 * button that opens the topic publishing screen. Refresh and load-more both call loadData, which
 * builds the numbers on a background thread, waits two seconds and posts them to a Handler. The
 * Handler then updates the adapter and ends the list's spinner. mCount holds the highest number
 * loaded so far.
 */
package com.example.polytb.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.polytb.R;
import com.example.polytb.activity.PublishedTopicActivity;
import com.example.polytb.adapter.BBSjadeAdapter;
import com.example.polytb.pullrefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛翡翠界面
 */
public class BBSjadeFragment extends BaseFragment {

	private BBSjadeAdapter adapter;

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;

	private SingleLayoutListView mListview;
	/**
	 * Filled with 0 to 9 by buildAppData before the adapter is created, so the list is not empty
	 * at first.
	 */
	private List<Integer> mData = new ArrayList<Integer>();
	/**
	 * Written from the worker threads in loadData and read there as the start of the next page.
	 */
	private int mCount = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_jade_layout,null);
		return layout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // buildAppData must run before initView so the adapter receives the filled list.
        buildAppData();
        initView();
        initEvent();
	}

	private void initView() {
		mListview = (SingleLayoutListView) getView().findViewById(R.id.bbs_listview);
		adapter = new BBSjadeAdapter(context, mData);
		mListview.setAdapter(adapter);
		mListview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// load data.
				loadData(0);
			}
		});
		mListview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(1);
			}

		});
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(true);
	}
	
	/**
	 * @功能说明： 初始化事件
	 */
	private void initEvent() {
		getView().findViewById(R.id.bbs_published).setOnClickListener(clickListener);
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bbs_published:
				context.startActivity(new Intent(context,PublishedTopicActivity.class));
				break;
			}
		}
	};
	
	/**
	 * Type 0 restarts at 1 to 10 and type 1 appends the next ten numbers. Any other type builds no
	 * list and posts no message.
	 */
	public void loadData(final int type) {

		new Thread() {

			@Override
			public void run() {
				List<Integer> _List = null;
				switch (type) {
				case 0:
					mCount = 10;
					_List = new ArrayList<Integer>();
					for (int i = 1; i <= mCount; i++) {
						_List.add(i);
					}
					break;
				case 1:
					_List = new ArrayList<Integer>();
					// For example, mCount 10 adds 11 to 20 and leaves mCount at 20.
					int _Index = mCount + 10;
					for (int i = mCount + 1; i <= _Index; i++) {
						_List.add(i);
					}

					mCount = _Index;
					break;

				default:
					break;
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The message code tells the Handler whether to replace or append.
				if (type == 0) {
					Message _Msg = mHandler
							.obtainMessage(REFRESH_DATA_FINISH, _List);
					mHandler.sendMessage(_Msg);
				} else if (type == 1) {
					Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
							_List);
					mHandler.sendMessage(_Msg);
				}

			}

		}.start();
	}

	private void buildAppData() {
		for (int i = 0; i < 10; i++) {
			mData.add(i);
		}
	}

	/**
	 * Created during field initialization, so it runs on the fragment's main thread and touches
	 * views there, not on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (adapter != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Integer> _List = (ArrayList<Integer>) msg.obj;
					// Appends to the adapter's own list, so mData grows only if that is the same
					// list object.
					adapter.list.addAll(_List);
					adapter.notifyDataSetChanged();
				}
				// Ends the load-more spinner even when there is no adapter.
				mListview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Integer> _List = (ArrayList<Integer>) msg.obj;
					// Swaps in the new list, so after a refresh the items run 1 to 10 where the
					// first load showed 0 to 9.
					adapter.list = _List;
					adapter.notifyDataSetChanged();
				}
				mListview.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
}
