// Stand-in for Android-PullToRefresh's PullToRefreshGridView (com.handmark.pulltorefresh.library), written from the app's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/** A GridView (built from the layout's attributes: columns, spacing) that can be pulled to refresh. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = mRefreshableView;
		if (grid.getCount() == 0) return true;
		View first = grid.getChildAt(0);
		return grid.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = mRefreshableView;
		if (grid.getCount() == 0) return true;
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return grid.getLastVisiblePosition() == grid.getCount() - 1 && last != null
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}
}
