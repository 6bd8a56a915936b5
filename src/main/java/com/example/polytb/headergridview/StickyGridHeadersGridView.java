/*
 * Wraps a sectioned adapter in HeadersAdapter, which flattens it into plain GridView positions.
 * Each section becomes one header row (a header cell plus invisible fillers), then its items, then
 * invisible fillers up to a whole row. The flattening depends on the column count, so onMeasure
 * works out the count, AUTO_FIT included, and notifies the adapter when it changes. dispatchDraw
 * then paints the current section's header over the top of the grid once its own row has begun to
 * scroll out, and pushes it up as the next header row arrives. Adapters of other types go to
 * GridView untouched and none of this applies.
 */
package com.example.polytb.headergridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按头部分组的 GridView：每组前面插一行占满整行的头部，组内条目从新的一行开始。
 * 适配器实现 StickyGridHeadersSimpleAdapter（相同 getHeaderId 的相邻条目为一组）
 * 或 StickyGridHeadersBaseAdapter（getNumHeaders 组，每组 getCountForHeader 个）。
 * 头部吸顶（areHeadersSticky）时，当前组的头部滚出后画在顶部。
 */
public class StickyGridHeadersGridView extends GridView {

	/**
	 * Headers stick by default.
	 */
	private boolean mAreHeadersSticky = true;
	/**
	 * The last value passed to setNumColumns; it may be AUTO_FIT, or 0 before any call.
	 */
	private int mRequestedNumColumns;
	/**
	 * Width inside the padding from the last measure; header views are measured to it.
	 */
	private int mGridWidth;
	private HeadersAdapter mHeadersAdapter;
	/**
	 * The sticky header view, passed back as convertView on each draw and reset when the adapter
	 * changes.
	 */
	private View mStickyHeader;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean areHeadersSticky() {
		return mAreHeadersSticky;
	}

	public void setAreHeadersSticky(boolean useStickyHeaders) {
		mAreHeadersSticky = useStickyHeaders;
		// Only a redraw is needed, because stickiness affects dispatchDraw and not positions.
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Cleared so that a header view built by the previous adapter is not offered to the new
		// one.
		mStickyHeader = null;
		if (adapter instanceof StickyGridHeadersSimpleAdapter || adapter instanceof StickyGridHeadersBaseAdapter) {
			mHeadersAdapter = new HeadersAdapter(adapter);
			// At least 1 so that sectionSize never divides by zero; AUTO_FIT or an unset 0 become
			// 1 here until onMeasure works out the real count.
			mHeadersAdapter.mNumColumns = Math.max(1, mRequestedNumColumns);
			super.setAdapter(mHeadersAdapter);
		} else {
			mHeadersAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mRequestedNumColumns = numColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mGridWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (mHeadersAdapter != null) {
			int columns = mRequestedNumColumns;
			if (columns == AUTO_FIT) {
				int columnWidth = getRequestedColumnWidth();
				int spacing = getRequestedHorizontalSpacing();
				// Example: width 700, column width 200 and spacing 50 give (700 + 50) / (200 + 50)
				// = 3 columns. With no requested column width it falls back to 2.
				columns = columnWidth > 0 ? Math.max(1, (mGridWidth + spacing) / (columnWidth + spacing)) : 2;
			}
			// Rebuilding only on a change avoids a data-set notification on every measure pass.
			if (columns != mHeadersAdapter.mNumColumns) {
				mHeadersAdapter.mNumColumns = columns;
				mHeadersAdapter.notifyDataSetChanged();
			}
		}
		// The adapter is updated before GridView measures, so the grid lays out positions that
		// match the new column count.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mAreHeadersSticky || mHeadersAdapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		// The section of the first visible position decides which header is drawn.
		int section = mHeadersAdapter.sectionOf(first);
		if (section < 0) {
			return;
		}
		// 本组头部那一行还完整可见时不用吸顶
		if (mHeadersAdapter.rowStart(section) == first && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		// Reuses the previous sticky view as convertView and measures it to the full grid width
		// with free height, as HeaderFillerView does.
		mStickyHeader = mHeadersAdapter.getHeaderView(section, mStickyHeader, this);
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(mGridWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mStickyHeader.getMeasuredHeight();
		mStickyHeader.layout(0, 0, mGridWidth, height);
		// 下一组的头部顶上来时往上推
		int offset = getPaddingTop();
		// Position of the next section's header counted from the first visible position, which is
		// its child index when it is on screen.
		int next = mHeadersAdapter.rowStart(section + 1) - first;
		// The push only applies when a next section exists and its header row is among the current
		// children.
		if (section + 1 < mHeadersAdapter.mSections.size() && next >= 0 && next < getChildCount()) {
			int top = getChildAt(next).getTop();
			// Example: with header height 40 and top padding 0, a next header whose top is at 25
			// gives offset -15, so the sticky header slides up by 15 pixels.
			if (top < offset + height) {
				offset = top - height;
			}
		}
		// The translate and clip are undone through restoreToCount so later drawing is not
		// shifted.
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		canvas.clipRect(0, 0, mGridWidth, height);
		mStickyHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/** 头部外面包一层，量宽度时占满整个 GridView */
	private class HeaderFillerView extends FrameLayout {

		HeaderFillerView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measures its single child to mGridWidth whatever cell width GridView offers, so a
			// header spans the whole grid even though it sits in the first column's cell. It
			// expects exactly one child.
			View child = getChildAt(0);
			child.measure(MeasureSpec.makeMeasureSpec(mGridWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(mGridWidth, child.getMeasuredHeight());
		}
	}

	/**
	 * 把分组适配器展开成 GridView 的位置：每组 = 头部 + 补位（凑满一行）+ 条目 + 补位（凑满最后一行）。
	 */
	private class HeadersAdapter extends BaseAdapter {

		/**
		 * Headers and fillers use view types 0 and 1, and delegate types are shifted up by 2 in
		 * getItemViewType.
		 */
		private static final int TYPE_HEADER = 0;
		private static final int TYPE_FILLER = 1;

		private final ListAdapter mDelegate;
		/** 每组的 {第一个条目的位置, 条目数} */
		private final List<int[]> mSections = new ArrayList<int[]>();
		/**
		 * Set by the grid view; sectionSize needs it to be at least 1.
		 */
		private int mNumColumns = 1;

		HeadersAdapter(ListAdapter delegate) {
			mDelegate = delegate;
			// Delegate changes go through this adapter's notifyDataSetChanged, which rebuilds the
			// sections first.
			mDelegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
			buildSections();
		}

		private void buildSections() {
			mSections.clear();
			if (mDelegate instanceof StickyGridHeadersBaseAdapter) {
				StickyGridHeadersBaseAdapter base = (StickyGridHeadersBaseAdapter) mDelegate;
				int start = 0;
				for (int i = 0; i < base.getNumHeaders(); i++) {
					int count = base.getCountForHeader(i);
					mSections.add(new int[] { start, count });
					start += count;
				}
			} else {
				StickyGridHeadersSimpleAdapter simple = (StickyGridHeadersSimpleAdapter) mDelegate;
				int count = mDelegate.getCount();
				for (int i = 0; i < count; i++) {
					// Only neighbouring equal ids are grouped. For example, header ids A, A, B, A
					// give sections {0,2}, {2,1}, {3,1}, so the second A starts a new section.
					if (i == 0 || simple.getHeaderId(i) != simple.getHeaderId(i - 1)) {
						mSections.add(new int[] { i, 0 });
					}
					mSections.get(mSections.size() - 1)[1]++;
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			// Sections are rebuilt before observers are told, so the GridView reads counts that
			// match the new data.
			buildSections();
			super.notifyDataSetChanged();
		}

		/** 一组占的位置数 */
		private int sectionSize(int section) {
			int count = mSections.get(section)[1];
			// A header row of mNumColumns cells, then the items, then padding up to a multiple of
			// mNumColumns. Example: with 3 columns and 5 items, 3 + 5 + (3 - 2) % 3 = 9 positions;
			// with 6 items the padding is (3 - 0) % 3 = 0.
			return mNumColumns + count + (mNumColumns - count % mNumColumns) % mNumColumns;
		}

		/** 第 section 组头部所在的位置 */
		int rowStart(int section) {
			// Sums the sizes of earlier sections, so the cost grows with the section index. An
			// index at or past the section count gives the total count.
			int position = 0;
			for (int i = 0; i < section && i < mSections.size(); i++) {
				position += sectionSize(i);
			}
			return position;
		}

		/** 位置所在的组，超出时 -1 */
		int sectionOf(int position) {
			// Subtracts section sizes in turn. Example: with sizes 9 and 6, position 11 falls 2
			// positions into section 1.
			for (int i = 0; i < mSections.size(); i++) {
				int size = sectionSize(i);
				if (position < size) {
					return i;
				}
				position -= size;
			}
			return -1;
		}

		/** 位置对应的条目位置；头部和补位为 -1 - 类型 */
		private int translate(int position) {
			int section = sectionOf(position);
			if (section < 0) {
				return -1 - TYPE_FILLER;
			}
			int offset = position - rowStart(section);
			if (offset == 0) {
				return -1 - TYPE_HEADER;
			}
			// Offsets 1 to mNumColumns - 1 are the rest of the header row, and offsets past the
			// items are the end padding; both become fillers. Example: with 3 columns and a
			// section starting at item 4, offset 3 maps to item 4 and offset 4 to item 5.
			int item = offset - mNumColumns;
			if (item < 0 || item >= mSections.get(section)[1]) {
				return -1 - TYPE_FILLER;
			}
			return mSections.get(section)[0] + item;
		}

		View getHeaderView(int section, View convertView, ViewGroup parent) {
			// Base adapters are asked by section index, simple adapters by the position of the
			// section's first item.
			if (mDelegate instanceof StickyGridHeadersBaseAdapter) {
				return ((StickyGridHeadersBaseAdapter) mDelegate).getHeaderView(section, convertView, parent);
			}
			return ((StickyGridHeadersSimpleAdapter) mDelegate).getHeaderView(mSections.get(section)[0],
					convertView, parent);
		}

		@Override
		public int getCount() {
			int count = 0;
			for (int i = 0; i < mSections.size(); i++) {
				count += sectionSize(i);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			int item = translate(position);
			return item >= 0 ? mDelegate.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = translate(position);
			return item >= 0 ? mDelegate.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Headers and fillers are disabled, so not every position can be clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = translate(position);
			return item >= 0 && mDelegate.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			// Two extra view types for headers and fillers, placed ahead of the delegate's types.
			return mDelegate.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int item = translate(position);
			if (item < 0) {
				return -1 - item;
			}
			int type = mDelegate.getItemViewType(item);
			// IGNORE_ITEM_VIEW_TYPE is passed on unshifted so the delegate's opt-out from
			// recycling still holds.
			return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = translate(position);
			if (item >= 0) {
				return mDelegate.getView(item, convertView, parent);
			}
			if (item == -1 - TYPE_HEADER) {
				// The header view lives inside a HeaderFillerView. Its current child is offered to
				// the delegate as convertView and is swapped out only when the delegate returns a
				// different view.
				HeaderFillerView filler = convertView instanceof HeaderFillerView ? (HeaderFillerView) convertView
						: new HeaderFillerView(parent.getContext());
				View old = filler.getChildCount() > 0 ? filler.getChildAt(0) : null;
				View header = getHeaderView(sectionOf(position), old, filler);
				if (header != old) {
					filler.removeAllViews();
					filler.addView(header);
				}
				return filler;
			}
			// Fillers reuse any recycled view of the filler type. They are hidden but still take
			// space, which is what pushes items onto a new row.
			View filler = convertView != null ? convertView : new View(parent.getContext());
			filler.setVisibility(View.INVISIBLE);
			return filler;
		}
	}
}
