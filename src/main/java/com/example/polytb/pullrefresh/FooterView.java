/*
 * Footer row that drives load-more for a ListView: it listens to the list's scroll events and
 * decides when the end of the list is visible. It then shows the loading text and runs the
 * Runnable given to setOnLoadMore. A load is in progress from startLoadMore until
 * onLoadMoreComplete or setCancel clears mIsLoading, and while it is set neither scrolling nor a
 * click starts another. The footer joins the list only through setCanLoadMore(true) and leaves
 * only through setCancel, with mAdded tracking which is the case.
 */
package com.example.polytb.pullrefresh;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.polytb.R;

/**
 * 列表底部的“加载更多”视图，也管加载更多的状态：SingleLayoutListView、XListView 和
 * PinnedHeaderExpandableListView 把滚动事件和加载更多的方法交给它。
 * 本视图 setEnabled(false) 时不加载更多（SingleLayoutListView 刷新时）。
 */
public class FooterView extends LinearLayout implements AbsListView.OnScrollListener {

	/** 可以加载更多 */
	private static final int STATE_NORMAL = 0;
	/** 正在加载 */
	private static final int STATE_LOADING = 1;
	/** 已加载全部 */
	private static final int STATE_NO_MORE = 2;

	private final ListView mList;
	private ProgressBar mProgress;
	private TextView mText;

	/**
	 * True while this view is attached as a list footer; scroll-triggered loads require it, and it
	 * stops addFooterView from running twice.
	 */
	private boolean mAdded;
	private boolean mCanLoadMore;
	private boolean mIsAutoLoadMore = true;
	private boolean mIsLoading;
	/** 上次触发加载更多时的条目总数：条目没变、也没在滑动时不再自动加载（避免失败后反复请求） */
	private int mLoadMoreTotal = -1;
	private int mScrollState = SCROLL_STATE_IDLE;
	private Runnable mOnLoadMore;

	/** 挂在 list 末尾的底部视图（setCanLoadMore(true) 时才加上去） */
	public FooterView(ListView list) {
		super(list.getContext());
		mList = list;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 12 dp of vertical padding converted to pixels; at density 2.0 that is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		LayoutInflater.from(getContext()).inflate(R.layout.footerview_layout, this, true);
		mProgress = (ProgressBar) findViewById(R.id.footerview_progress);
		mText = (TextView) findViewById(R.id.footerview_text);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击底部也可以加载（非自动加载时只能这样）
				if (mCanLoadMore && !mIsLoading && isEnabled()) {
					startLoadMore();
				}
			}
		});
	}

	private void setState(int state) {
		switch (state) {
		case STATE_LOADING:
			mProgress.setVisibility(View.VISIBLE);
			mText.setText("正在加载...");
			break;
		case STATE_NO_MORE:
			mProgress.setVisibility(View.GONE);
			mText.setText("已加载全部");
			break;
		default:
			mProgress.setVisibility(View.GONE);
			mText.setText("加载更多");
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部露出来了，且列表里有数据
		if (mCanLoadMore && mIsAutoLoadMore && mAdded && !mIsLoading && isEnabled()
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > mList.getHeaderViewsCount() + mList.getFooterViewsCount()
				&& (totalItemCount != mLoadMoreTotal || mScrollState != SCROLL_STATE_IDLE)) {
			// Example: with 1 header and 1 footer, a list of 22 items showing positions 12 to 21
			// (first 12, count 10) has reached the end, and 22 > 2, so a load starts and 22 is
			// stored. If that load fails and the total stays at 22, idle onScroll calls no longer
			// retry; the user has to scroll again.
			mLoadMoreTotal = totalItemCount;
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// Without a callback nothing is marked as loading, so the footer cannot get stuck showing
		// the loading text.
		if (mOnLoadMore == null) {
			return;
		}
		// The flag is set before the callback runs, so a callback that finishes synchronously
		// through onLoadMoreComplete leaves the footer idle again.
		mIsLoading = true;
		setState(STATE_LOADING);
		mOnLoadMore.run();
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		// The text depends on the latest setCanLoadMore value, so calling setCanLoadMore(false)
		// before completing shows the all-loaded text.
		setState(mCanLoadMore ? STATE_NORMAL : STATE_NO_MORE);
	}

	/** 是否可以加载更多；可以时列表末尾显示本视图 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (canLoadMore && !mAdded) {
			mList.addFooterView(this);
			mAdded = true;
		}
		// While a load runs, the loading text stays; onLoadMoreComplete later picks the text from
		// the new flag.
		if (!mIsLoading) {
			setState(canLoadMore ? STATE_NORMAL : STATE_NO_MORE);
		}
	}

	/** 取消加载更多：结束加载状态并从列表移除，setCanLoadMore(true) 会再加回来 */
	public void setCancel() {
		// Clears loading without calling setState; the text changes only on the next
		// setCanLoadMore or onLoadMoreComplete.
		mIsLoading = false;
		if (mAdded) {
			mList.removeFooterView(this);
			mAdded = false;
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
	}

	public void setOnLoadMore(Runnable onLoadMore) {
		mOnLoadMore = onLoadMore;
	}
}
