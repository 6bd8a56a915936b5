/*
 * Vertical layout whose header shrinks as the user drags up and grows back as they drag down. It
 * changes the header's height parameter rather than scrolling. Interception decides who owns a
 * vertical drag: upward drags are taken while any header remains, and downward drags only when the
 * header is partly hidden and the listener says the content gives up the touch. Once it has
 * intercepted, onTouchEvent changes the height by each move's delta. The full header height is
 * captured on the first layout where it is above zero.
 */
package com.example.polytb.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.polytb.R;

/**
 * 上下两部分的布局：上滑时先把头部（id sticky_header，没有时取第一个子 View）收起，
 * 内容（id sticky_content，没有时取第二个子 View）随之上移；下滑时，只有
 * OnGiveUpTouchEventListener 说内容已在顶部（放弃这次触摸），才把头部拉出来。
 */
public class StickyLayout extends LinearLayout {

	/** 内容是否放弃这次触摸（如列表已滚到顶部），放弃时由 StickyLayout 展开头部 */
	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private View mHeader;
	private int mOriginalHeaderHeight = -1;
	private int mHeaderHeight;
	private int mTouchSlop;
	private int mLastY;
	private int mLastInterceptX, mLastInterceptY;
	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;

	public StickyLayout(Context context) {
		this(context, null);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
		mGiveUpTouchEventListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeader == null) {
			mHeader = findViewById(R.id.sticky_header);
			// Without the id, the first child is used, but only when there is more than one child.
			if (mHeader == null && getChildCount() > 1) {
				mHeader = getChildAt(0);
			}
		}
		// The full height is recorded once, from the first layout that measured the header taller
		// than zero. Until then nothing is intercepted.
		if (mHeader != null && mOriginalHeaderHeight < 0 && mHeader.getMeasuredHeight() > 0) {
			mOriginalHeaderHeight = mHeader.getMeasuredHeight();
			mHeaderHeight = mOriginalHeaderHeight;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastInterceptX = x;
			mLastInterceptY = mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastInterceptX;
			int deltaY = y - mLastInterceptY;
			// Only moves that are mostly vertical and beyond the slop qualify. For example, dy -20
			// with dx 5 and slop 8 does.
			if (mOriginalHeaderHeight > 0 && Math.abs(deltaY) > mTouchSlop
					&& Math.abs(deltaY) > Math.abs(deltaX)) {
				if (deltaY < 0 && mHeaderHeight > 0) {
					// 上滑，头部还没收完
					intercepted = true;
				} else if (deltaY > 0 && mHeaderHeight < mOriginalHeaderHeight
						&& mGiveUpTouchEventListener != null
						&& mGiveUpTouchEventListener.giveUpTouchEvent(event)) {
					// 下滑，内容已在顶部
					intercepted = true;
				}
			}
			break;
		}
		if (intercepted) {
			// The height change is measured from the point of interception, so movement before it
			// is not applied.
			mLastY = y;
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving down raises y and makes the header taller. For example, height 100
			// and a move from 300 to 280 gives 80.
			setHeaderHeight(mHeaderHeight + (y - mLastY));
			mLastY = y;
			break;
		}
		// Consumes every event, so the gesture stays with this layout once intercepted.
		return true;
	}

	private void setHeaderHeight(int height) {
		if (mHeader == null || mOriginalHeaderHeight <= 0) {
			return;
		}
		// Clamped to 0..full height. For example, -15 becomes 0.
		height = Math.max(0, Math.min(height, mOriginalHeaderHeight));
		if (height == mHeaderHeight && mHeader.getLayoutParams().height == height) {
			return;
		}
		mHeaderHeight = height;
		ViewGroup.LayoutParams params = mHeader.getLayoutParams();
		params.height = height;
		// setLayoutParams asks for a new layout, which resizes the header and moves the content.
		mHeader.setLayoutParams(params);
	}
}
