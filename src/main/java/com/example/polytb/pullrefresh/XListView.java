/*
 * Adapts the SingleLayoutListView API to XListView-style names: one listener carrying both
 * callbacks, enable flags, and stop methods that forward to the parent. Both constructors turn
 * auto load-more on.
 */
package com.example.polytb.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 另一种叫法的下拉刷新 / 上拉加载列表（品牌页用），头部和底部与 SingleLayoutListView 相同。
 */
public class XListView extends SingleLayoutListView {

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		setAutoLoadMore(true);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAutoLoadMore(true);
	}

	/**
	 * Both wrappers capture the listener; a null listener only fails once a refresh or load
	 * actually fires.
	 */
	public void setXListViewListener(final IXListViewListener listener) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
		setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	/** 是否显示底部的“加载更多” */
	public void setPullLoadEnable(boolean enable) {
		setCanLoadMore(enable);
		if (!enable) {
			// Disabling also ends any running load and detaches the footer; enabling again re-adds
			// it through setCanLoadMore.
			setCancel();
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		setCanRefresh(enable);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}

	/** 头部显示的刷新时间 */
	public void setRefreshTime(String time) {
		setRefreshTimeText(time);
	}
}
