/*
 * List whose rows may be SlideView instances. On each touch-down it finds the row under the finger
 * and offers every later event of that gesture to the row first. Once the row reports a horizontal
 * slide, the list gets a single cancel and then stops seeing the gesture.
 */
package com.example.polytb.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行是 SlideView 的列表（购物车）：把触摸转给手指下的那一行，行在横向滑动时列表不滚动、不点击。
 */
public class ListViewDel extends ListView {

	private SlideView mFocusedItemView;
	private boolean mSliding;

	public ListViewDel(Context context) {
		super(context);
	}

	public ListViewDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mSliding = false;
			mFocusedItemView = null;
			// Maps the touch point to an adapter position, then to a child index by subtracting
			// the first visible position.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
		}
		if (mFocusedItemView != null) {
			// 行坐标：列表坐标减去行的位置
			MotionEvent itemEvent = MotionEvent.obtain(ev);
			// Shifts the copy into row coordinates. For example, a touch at y=250 on a row whose
			// top is 200 arrives at y=50.
			itemEvent.offsetLocation(-mFocusedItemView.getLeft(), -mFocusedItemView.getTop());
			boolean sliding = mFocusedItemView.onRequireTouchEvent(itemEvent);
			itemEvent.recycle();
			if (sliding || mSliding) {
				if (!mSliding) {
					// 横向滑动开始：让列表和行里的控件取消这次手势
					mSliding = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Every remaining event of the slide is consumed here and never reaches the list.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
