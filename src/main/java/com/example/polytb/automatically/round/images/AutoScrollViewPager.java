/*
 * Turns pages with a main-thread Handler that posts itself one message per interval while auto
 * scroll is on, and watches touches to pause that loop during a press and to choose who handles a
 * swipe past the first or last page. startAutoScroll and stopAutoScroll only set the flag and add
 * or drop the pending message.
 */
package com.example.polytb.automatically.round.images;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager（广告栏、商品图）：startAutoScroll 后每 interval 毫秒翻到下一页，
 * 到最后一页后回到第一页；手指按住时暂停，松开后继续。
 * setSlideBorderMode：在第一页 / 最后一页继续往外划时，0 不处理，1 跳到另一头，2 交给父控件。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int DEFAULT_INTERVAL = 1500;
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final int SCROLL_WHAT = 0;

	private long mInterval = DEFAULT_INTERVAL;
	private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean mIsAutoScroll;
	private boolean mIsStopByTouch;
	private float mDownX;
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each handled message schedules the next one, so a single startAutoScroll keeps the
			// loop running until the flag is cleared.
			if (msg.what == SCROLL_WHAT && mIsAutoScroll) {
				scrollOnce();
				sendScrollMessage(mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		mIsAutoScroll = true;
		sendScrollMessage(mInterval);
	}

	public void stopAutoScroll() {
		mIsAutoScroll = false;
		mHandler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		mSlideBorderMode = slideBorderMode;
	}

	private void sendScrollMessage(long delay) {
		// Removing first keeps at most one message pending, so repeated starts do not make
		// scrolling faster.
		mHandler.removeMessages(SCROLL_WHAT);
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
	}

	/** 翻到下一页，最后一页之后回到第一页 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// The jump back is not animated; with three pages the order is 0, 1, 2 and then
			// straight to 0.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
			// 按住时暂停轮播
			mIsStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsStopByTouch) {
			mIsStopByTouch = false;
			startAutoScroll();
		}

		if (mSlideBorderMode != SLIDE_BORDER_MODE_NONE && getAdapter() != null) {
			float x = ev.getX();
			if (action == MotionEvent.ACTION_DOWN) {
				mDownX = x;
			}
			int current = getCurrentItem();
			int count = getAdapter().getCount();
			// 在第一页往右划，或在最后一页往左划
			if ((current == 0 && mDownX <= x) || (current == count - 1 && mDownX >= x)) {
				if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (action == MotionEvent.ACTION_UP && count > 1 && mDownX != x) {
					// In cycle mode, a real swipe past an end jumps without animation to the other
					// end when the finger lifts.
					setCurrentItem(current == 0 ? count - 1 : 0, false);
				}
				return super.dispatchTouchEvent(ev);
			}
		}
		if (getParent() != null) {
			// Outside the border case the pager tells its parent not to intercept, so it keeps
			// horizontal swipes.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
