/*
 * Expandable list that draws a pinned copy of the current group's header over its top edge, and
 * feeds its scrolling to a load-more footer. After every layout and scroll, refreshHeader works
 * out which group is scrolled past and how far the next group's row pushes the header up, then
 * lets the listener rebind the header view. dispatchDraw paints the header after the rows. Touches
 * on the header are held back from the list until they turn into a drag, which is replayed to the
 * list from the original down point. A touch that ends as a tap is forwarded to the matching child
 * of the group's real row.
 */
package com.example.polytb.deletelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.example.polytb.pullrefresh.FooterView;

/**
 * 组头固定在顶部的 ExpandableListView，末尾带“加载更多”。
 * 组的行滚出顶部后，把 OnHeaderUpdateListener.getPinnedHeader() 给的 View 画在顶部，
 * 每次滚动用 updatePinnedHeader() 刷新；点固定头部上的控件，等于点该组行里同 id 的控件。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** 提供和刷新固定在顶部的组头 */
	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	/** 加载更多的回调 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	/**
	 * Vertical shift of the header: 0 normally, negative while the next group's row pushes it up.
	 */
	private int mHeaderOffset;
	/**
	 * -1 means no group is pinned, so the header is neither drawn nor touchable.
	 */
	private int mPinnedGroup = -1;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * True while the current gesture began on the pinned header and has not yet moved past the
	 * touch slop.
	 */
	private boolean mHeaderTouched;

	/** 底部“加载更多”，也管加载更多的状态 */
	private FooterView mFooterView;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFooterView = new FooterView(this);
		// The list listens to its own scrolling to refresh the header and forward events to the
		// footer. A later setOnScrollListener call would replace this listener.
		setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// The header view is fetched only here. Later updates rebind this same view through
		// updatePinnedHeader.
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		// measureChild needs layout params, so a header without any gets full width and
		// wrap-content height.
		if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Nothing is drawn until the next layout recomputes the pinned group.
		mPinnedGroup = -1;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured against the list's width spec but with unlimited height, so the header
			// takes its natural height.
			measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// The header is not added as a child, so it is laid out by hand at the top-left.
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			refreshHeader();
		}
	}

	/** 当前要固定的组：组的行已滚出顶部时为该组，否则 -1 */
	private int pinnedGroup() {
		int firstPos = getFirstVisiblePosition();
		View first = getChildAt(0);
		if (first == null) {
			return -1;
		}
		// Converts the first visible flat position into a packed group/child position. Positions
		// outside the groups come back as type NULL.
		long packed = getExpandableListPosition(firstPos);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return -1;
		}
		int group = getPackedPositionGroup(packed);
		// A group row whose top is still at or below the top edge needs no pinned copy. Once its
		// top goes negative, or a child row is first, that group is pinned.
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && first.getTop() >= 0) {
			return -1;
		}
		return group;
	}

	private void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		mPinnedGroup = pinnedGroup();
		if (mPinnedGroup < 0) {
			// When nothing is pinned the old offset stays, but drawing and touch handling check
			// mPinnedGroup before using it.
			return;
		}
		// 下一组的行顶上来时把固定头往上推
		mHeaderOffset = 0;
		if (mPinnedGroup + 1 < getExpandableListAdapterGroupCount()) {
			// Flat position of the next group's row, made relative to the first visible child so
			// it can index getChildAt.
			int index = getFlatListPosition(getPackedPositionForGroup(mPinnedGroup + 1)) - getFirstVisiblePosition();
			if (index >= 0 && index < getChildCount()) {
				int top = getChildAt(index).getTop();
				if (top < mHeaderHeight) {
					// For example, header height 60 with the next group row at top 40 gives offset
					// -20, sliding the header 20px up.
					mHeaderOffset = top - mHeaderHeight;
				}
			}
		}
		if (mHeaderUpdateListener != null) {
			// The listener rebinds the single shared header view to the pinned group's data.
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, mPinnedGroup);
		}
	}

	private int getExpandableListAdapterGroupCount() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		// No adapter counts as zero groups, so no push-up offset is computed.
		return adapter == null ? 0 : adapter.getGroupCount();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the header covers the rows beneath it.
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mPinnedGroup >= 0) {
			int save = canvas.save();
			canvas.translate(0, mHeaderOffset);
			// The clip keeps the header from painting below its own height.
			canvas.clipRect(0, 0, mHeaderWidth, mHeaderHeight);
			drawChild(canvas, mHeaderView, getDrawingTime());
			canvas.restoreToCount(save);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no header showing, every event goes straight to the list.
		if (mHeaderView == null || mPinnedGroup < 0) {
			mHeaderTouched = false;
			return super.dispatchTouchEvent(ev);
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			// The hit area ends at the header's visible bottom. For example, height 60 and offset
			// -20 accept touches up to y=40.
			mHeaderTouched = y <= mHeaderHeight + mHeaderOffset;
			if (mHeaderTouched) {
				// Consuming the down keeps the list from starting its own press or scroll.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mHeaderTouched && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
				// 不是点击，把手势还给列表
				mHeaderTouched = false;
				// The list never saw the original down, so one is made at the start point before
				// this move goes on. This lets the list scroll from where the finger began.
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				down.setLocation(mDownX, mDownY);
				super.dispatchTouchEvent(down);
				down.recycle();
			}
			if (mHeaderTouched) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mHeaderTouched) {
				mHeaderTouched = false;
				// y is shifted back into header coordinates. For example, y=30 with offset -20
				// becomes 50.
				performHeaderClick((int) x, (int) (y - mHeaderOffset));
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mHeaderTouched) {
				mHeaderTouched = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 点在固定头部的 (x, y)：找到该处带 id 的控件，点组行里同 id 的控件 */
	private void performHeaderClick(int x, int y) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		View target = findTouchedView(mHeaderView, x, y);
		// Gives up if the touch hit no view with an id, or if the pinned group is past the
		// adapter's group count.
		if (adapter == null || target == null || mPinnedGroup >= adapter.getGroupCount()) {
			return;
		}
		// Gets a group view from the adapter with no convertView and clicks its child with the
		// same id. Click listeners the adapter set on that child then handle the tap.
		View groupView = adapter.getGroupView(mPinnedGroup, isGroupExpanded(mPinnedGroup), null, this);
		View groupTarget = groupView.findViewById(target.getId());
		if (groupTarget != null) {
			groupTarget.performClick();
		}
	}

	private View findTouchedView(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			Rect rect = new Rect();
			// Children are checked from last to first, so the one drawn on top wins. Each hit
			// child is searched with coordinates made relative to it.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != View.VISIBLE) {
					continue;
				}
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					View found = findTouchedView(child, x - child.getLeft(), y - child.getTop());
					if (found != null) {
						return found;
					}
				}
			}
		}
		// The deepest hit view with an id wins. A view without an id returns null and lets its
		// caller try itself or other children.
		return view.getId() != View.NO_ID ? view : null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mFooterView.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mHeaderView != null) {
			refreshHeader();
		}
		// Forwarded after the header refresh, with the same arguments the list received.
		mFooterView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		mFooterView.onLoadMoreComplete();
	}

	/** 是否可以加载更多；可以时列表末尾显示 FooterView */
	public void setCanLoadMore(boolean canLoadMore) {
		mFooterView.setCanLoadMore(canLoadMore);
	}

	/** 取消加载更多：结束加载状态并移除底部视图 */
	public void setCancel() {
		mFooterView.setCancel();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mFooterView.setAutoLoadMore(autoLoadMore);
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		// Adapts this class's listener to the footer's callback through a method reference. Null
		// clears it.
		mFooterView.setOnLoadMore(listener == null ? null : listener::onLoadMore);
	}
}
