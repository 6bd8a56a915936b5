// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), written from the app's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling view with an indicator above and below it. Pulled down at its start or up at its
 * end past the indicator's height and let go, it calls the listener and shows the refreshing text
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The indicator grows by half the finger's travel. */
	private static final float FRICTION = 2f;

	protected final T mRefreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListener2<T> listener;
	private float downY;
	private boolean pulling;
	private boolean fromStart;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (48 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		footer = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		// the layout's attributes reach the inner view too; the id and visibility stay the outer's
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setVisibility(View.VISIBLE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row in full, so that a pull down starts a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last row in full, so that a pull up starts a load. */
	protected abstract boolean isReadyForPullEnd();

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** The indicator texts: the top one (includeStart), the bottom one (includeEnd), or both. */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.pullLabel = label;
				if (includeEnd) footer.pullLabel = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.refreshingLabel = label;
				if (includeEnd) footer.refreshingLabel = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.releaseLabel = label;
				if (includeEnd) footer.releaseLabel = label;
			}
		};
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setHeight(0, null);
		footer.setHeight(0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || listener == null) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!pulling && dy > touchSlop && isReadyForPullStart()) {
				pulling = true;
				fromStart = true;
			} else if (!pulling && dy < -touchSlop && isReadyForPullEnd()) {
				pulling = true;
				fromStart = false;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) return super.onTouchEvent(ev);
		LoadingLayout indicator = fromStart ? header : footer;
		int height = (int) (Math.max(0f, fromStart ? ev.getY() - downY : downY - ev.getY()) / FRICTION);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			indicator.setHeight(height, height >= threshold ? indicator.releaseLabel : indicator.pullLabel);
			break;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (height >= threshold) {
				refreshing = true;
				indicator.setHeight(threshold, indicator.refreshingLabel);
				if (fromStart) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			} else {
				indicator.setHeight(0, null);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			indicator.setHeight(0, null);
			break;
		default:
			break;
		}
		return true;
	}

	/** The text shown above or below the view while it is pulled or refreshing. */
	private static final class LoadingLayout extends TextView {
		CharSequence pullLabel;
		CharSequence releaseLabel;
		CharSequence refreshingLabel;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			setGravity(Gravity.CENTER);
			setTextColor(Color.DKGRAY);
			setTextSize(14);
		}

		void setHeight(int height, CharSequence label) {
			setText(label);
			getLayoutParams().height = height;
			requestLayout();
		}
	}
}
