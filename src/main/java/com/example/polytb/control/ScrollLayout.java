/*
 * Places its children side by side, each sized to the container, and pages between them by
 * scrolling horizontally. snapToScreen clamps the target page, records it as current, starts a
 * Scroller animation and notifies the listener at once. computeScroll then moves the scroll each
 * frame until the Scroller finishes. After a size change, onLayout jumps back to the current
 * page's offset.
 */
package com.example.polytb.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向排开的多屏布局，每个子 View 占满一屏，snapToScreen(n) 平滑滚到第 n 屏。
 * 屏由代码切换（筛选弹窗的“分类 / 子分类”两屏），滚到后回调 OnScrollToScreenListener。
 */
public class ScrollLayout extends ViewGroup {

	/** 滚到某一屏后的回调 */
	public interface OnScrollToScreenListener {
		void doAction(int whichScreen);
	}

	private static final int SNAP_DURATION = 300;

	private Scroller mScroller;
	private int mCurScreen;
	private OnScrollToScreenListener mOnScrollToScreenListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is forced to exactly the container's width and height so it fills one
			// page.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children are skipped and take no horizontal space.
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		if (changed && mScroller.isFinished()) {
			// After a resize, jump straight to the current page at the new width, unless an
			// animated snap is still running.
			scrollTo(mCurScreen * (r - l), 0);
		}
	}

	/** 平滑滚到第 whichScreen 屏 */
	public void snapToScreen(int whichScreen) {
		// Out-of-range targets are clamped. For example, 5 with three children becomes 2, and -1
		// becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		// The target offset is page index times width. For example, page 1 at width 480 from
		// scroll 0 gives a delta of 480.
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
			invalidate();
		}
		if (mOnScrollToScreenListener != null) {
			// The listener fires immediately, not when the animation ends. It also fires when no
			// scroll was needed.
			mOnScrollToScreenListener.doAction(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and asks for another frame until
		// computeScrollOffset reports the animation done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void setOnScrollToScreen(OnScrollToScreenListener listener) {
		mOnScrollToScreenListener = listener;
	}
}
