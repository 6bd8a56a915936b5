/*
 * List row that can be dragged left to uncover a hidden button to the right of its content, both
 * inflated from slideview_merge. It does not read touches itself: the owning list feeds each event
 * into onRequireTouchEvent. A slide starts once the finger moves mostly sideways past the touch
 * slop, then follows the finger with the scroll kept between 0 and the button width. On release it
 * animates fully open or closed, and the listener hears when a slide starts and which state it
 * ends in.
 */
package com.example.polytb.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.polytb.R;

/**
 * 可左滑的列表行：左边是条目内容（setContentView），右边藏着删除按钮（id 为 holder）。
 * 左滑超过删除按钮一半宽度松手就展开，否则收回。触摸由 ListViewDel 转给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	/** 收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 展开 */
	public static final int SLIDE_STATUS_ON = 2;

	/** 展开状态变化的回调 */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private FrameLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mTouchSlop;
	private int mDownX, mDownY, mLastX;
	private boolean mSliding;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Inflating into this row adds the merge layout's children directly to the row.
		View.inflate(context, R.layout.slideview_merge, this);
		mViewContent = (FrameLayout) findViewById(R.id.slideview_content);
		mHolder = findViewById(R.id.holder);
	}

	/** 设置条目内容 */
	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除按钮 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 处理 ListViewDel 转来的触摸。
	 * @return 是否正在横向滑动（是则列表不再处理这次手势）
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int holderWidth = mHolder.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running open or close animation, so the finger takes over from
			// the current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastX = x;
			mDownY = y;
			mSliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mSliding && Math.abs(x - mDownX) > mTouchSlop
					&& Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
				mSliding = true;
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
				}
			}
			if (mSliding) {
				// Dragging left lowers x and raises scrollX, showing more of the button. For
				// example, scrollX 30 and a 10px move left gives 40, clamped to 0..button width.
				int newScrollX = getScrollX() - (x - mLastX);
				scrollTo(Math.max(0, Math.min(newScrollX, holderWidth)), 0);
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSliding) {
				// Opens if at least half the button is showing. For example, a 120px button opens
				// from scrollX 60 and closes from 59.
				boolean open = getScrollX() >= holderWidth / 2;
				smoothScrollTo(open ? holderWidth : 0);
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
				}
				mSliding = false;
				// Returning true tells the list this release belonged to a slide.
				return true;
			}
			break;
		}
		// Stays false until a slide starts, so the early events of a gesture still reach the list.
		return mSliding;
	}

	private void smoothScrollTo(int destX) {
		int delta = destX - getScrollX();
		// Duration grows with distance: 2 ms per pixel plus 100 ms. For example, 120px takes 340
		// ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2 + 100);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
