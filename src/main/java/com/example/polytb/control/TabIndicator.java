/*
 * Lays out a horizontal strip of tab views built from a list of title records. Each tab is one
 * screen width divided by the visible count, and a 1-pixel divider follows each of the first three
 * tabs. Clicking a tab resets every child's text colour, highlights the clicked child, scrolls the
 * strip by whole tab widths and reports the tab's position and id to the listener. The scroll
 * state lives in mSlideBeforePosition and mAllWidth, so scroll relies on seeing positions in the
 * order they are clicked. setInitHighLightTextView can seed the starting position, and titles must
 * be set before any tab is clicked.
 */
package com.example.polytb.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.DensityUtil;

import com.example.polytb.R;
import com.example.polytb.interfaces.MallTitleListnerable;
import com.example.polytb.model.MallTitleinfo;

import java.util.List;

public class TabIndicator extends LinearLayout {

	// 图片偏移的坐标
	private float mTranslationX;
	// 默认显示4项
	private static final int COUNT_DEFAULT_TAB = 4;
	// 一屏显示Tab的项数
	private int mTabVisibleCount = COUNT_DEFAULT_TAB;
	/**
	 * Titles in tab order; a tab's click position indexes this list, so it needs one entry per tab
	 * child.
	 */
	private List<MallTitleinfo> mTabTitles;
	MallTitleListnerable mallTitleListnerable;

	/**
	 * Position the last scroll step was taken from; scroll compares each new position against it
	 * to pick a branch.
	 */
	private int mSlideBeforePosition = 0;
	/**
	 * Accumulated horizontal scroll offset in pixels. Each TabIndicator instance keeps its own.
	 */
	private int mAllWidth = 0;

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TabIndicator);
		// Reads the first attribute of the TabIndicator styleable, falling back to 4 when it is
		// absent or negative.
		mTabVisibleCount = a.getInt(0, COUNT_DEFAULT_TAB);
		if (mTabVisibleCount < 0) {
			mTabVisibleCount = COUNT_DEFAULT_TAB;
		}
		a.recycle();
	}

	public TabIndicator(Context context) {
		this(context, null);
	}

	// 设置一屏的Tab数量
	public void setVisibleTabCount(int count) {
		// Only tabs generated after this call use the new count for their width; existing children
		// keep theirs.
		this.mTabVisibleCount = count;
	}

	// 创建TextView数目
	public void setTabItemTitles(List<MallTitleinfo> datas) {
		// A null or empty list leaves the current children and titles untouched.
		if (datas != null && datas.size() > 0) {
			// Old tabs and dividers are cleared first, so repeated calls do not pile up children.
			this.removeAllViews();
			this.mTabTitles = datas;
			for (int i = 0; i < mTabTitles.size(); i++) {
				String title = mTabTitles.get(i).getTitle();
				// Titles longer than two characters are cut to their first two, so a
				// five-character title shows two.
				addView(generateTextView(title.length() > 2 ? title
						.substring(0, 2) : title, "分类", i));
				// With five titles the children become tab, divider, tab, divider, tab, divider,
				// tab, tab, eight in all.
				if (i == 0 || i == 1 | i == 2)
					addView(getTextView());
			}
			// 设置点击事件
			setItemClickEvent();
		}
	}

	public void setInitHighLightTextView(int position) {
		// Only seeds the scroll state; it changes no colours.
		mSlideBeforePosition = position;
	}

	protected void highLightTextView(int position) {
		// position is a child index, so dividers count: the third tab is child 4 when dividers
		// follow the first tabs.
		View view = getChildAt(position);
		if (view != null) {
			setTabTextColor(view, getResources().getColor(
					R.color.mall_text_color));
		}
	}

	private void setTabTextColor(View view, int color) {
		// A divider has neither text view, so it falls through both null checks unchanged.
		TextView title = (TextView) view.findViewById(R.id.mall_tab_title);
		TextView label = (TextView) view
				.findViewById(R.id.mall_tab_sifting_text);
		if (title != null)
			title.setTextColor(color);
		if (label != null)
			label.setTextColor(color);
	}

	protected void resetTextViewColor() {
		// Walks every child, dividers included; setTabTextColor leaves those alone.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view != null)
				setTabTextColor(view, getResources().getColor(
						R.color.left_title_color));
		}
	}

	/**
	 * Every tab gets a listener that answers with its own position and id; the dividers get none.
	 * A click needs a listener set through setMallTitleListnerable.
	 */
	public void setItemClickEvent() {
		// i walks children while position counts only tabs, so they diverge after the first
		// divider: child 2 gets position 1.
		for (int i = 0, position = 0; i < getChildCount(); i++) {
			if (getChildAt(i).findViewById(R.id.mall_tab_title) == null)
				continue; // 分隔线
			// child feeds highLightTextView, which works on child indices; index feeds scroll and
			// the title list, which work on tab positions.
			final int child = i;
			final int index = position++;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 将所有Tab颜色重置

					resetTextViewColor();
					highLightTextView(child);
					scroll(index); // 移动View
					mallTitleListnerable
							.sendTileId(index, mTabTitles.get(index).getId());

				}
			});
		}

	}

	/**
	 * 生成一个Tab
	 * 
	 * @param text
	 * @param tabLabel
	 * @param index
	 */
	private View generateTextView(String text, String tabLabel, final int index) {
		// Inflated with no parent, so the layout params are set by hand below.
		View view = inflate(getContext(), R.layout.mall_tab_layout, null);
		TextView tv_title = (TextView) view.findViewById(R.id.mall_tab_title);
		TextView tv_sifteygory = (TextView) view
				.findViewById(R.id.mall_tab_sifting_text);
		tv_title.setText(text);
		// tab初始颜色设定
		if (index > 0) {
			tv_title.setTextColor(getResources().getColor(
					R.color.left_title_color));
			tv_sifteygory.setTextColor(getResources().getColor(
					R.color.left_title_color));
		}
		tv_sifteygory.setText(tabLabel);
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Width comes from the screen, not the strip: 1080 px over 4 visible tabs gives 270 px.
		lp.width = getScreenWidth() / mTabVisibleCount;
		view.setLayoutParams(lp);

		return view;

	}

	/**
	 * 创建一个分隔线
	 */
	private TextView getTextView() {
		TextView tv1 = new TextView(getContext());
		// 为了控制Text的宽度
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 1 px wide and 25 dp tall, e.g. 50 px at density 2.0.
		lp.width = 1;
		lp.height = (int) (25 * (DensityUtil.getDensity(this.getContext())));
		tv1.setBackgroundColor(getResources().getColor(R.color.view_line_color));
		tv1.setLayoutParams(lp);
		// Centres this strip's children, so the short dividers sit in the middle of the tab
		// height.
		this.setGravity(Gravity.CENTER);
		return tv1;

	}

	public void setTextViewData(String text) {
		// Only the label of child 0, the first tab, is changed.
		View view = getChildAt(0);
		if (view instanceof View) {
			TextView mTextView = (TextView) view
					.findViewById(R.id.mall_tab_sifting_text);
			mTextView.setText(text);
		}

	}

	/**
	 * 设置滚动
	 * 
	 * @param position
	 */
	public void scroll(int position) {
		// 不断改变偏移量，invalidate
		mTranslationX = getWidth() / mTabVisibleCount * position;
		System.out.println("mTranslationX=" + mTranslationX);
		// The same width used for layout, so each scroll step moves by exactly one tab.
		int tabWidth = getScreenWidth() / mTabVisibleCount;
		// Reads mTabTitles directly, so titles must already be set.
		int tabCount = mTabTitles.size();
		// Scrolling starts only once position reaches two before the visible count and there are
		// more tabs than fit. Each branch shifts by one tab width and records the position.
		if (position >= (mTabVisibleCount - 2)
				&& tabCount > mTabVisibleCount) {
			// 从第0项直接跳到第3项时，偏移一个宽度
			if ((position - mSlideBeforePosition) == 3
					&& mSlideBeforePosition == 0) {
				// Jump from 0 to 3: the offset is set, not added, e.g. 270 px with 270 px tabs.
				mAllWidth = tabWidth;
				this.scrollTo(mAllWidth, 0);
				mSlideBeforePosition = position;

			}
			// 向右移动一项时，再偏移一个宽度
			else if ((position - mSlideBeforePosition) == 1
					&& position < tabCount - 1) {
				// Step right by one, but not onto the last tab, so reaching the end does not push
				// the strip further.
				mAllWidth += tabWidth;
				this.scrollTo(mAllWidth, 0);
				mSlideBeforePosition = position;

			}
			// 从倒数第二项向左跳两项时，回退一个宽度
			else if (mSlideBeforePosition == (tabCount - 2)
					&& (mSlideBeforePosition - position) == 2) {
				// Two steps back from the second-last tab undo one width, e.g. six tabs going from
				// 4 to 2.
				mAllWidth -= tabWidth;
				this.scrollTo(mAllWidth, 0);
				mSlideBeforePosition = position;

			} else if ((mSlideBeforePosition - position) == 1 && position > 0
					&& mSlideBeforePosition < tabCount - 2) {
				// One step left, from before the second-last tab, and not onto tab 0.
				mAllWidth -= tabWidth;
				this.scrollTo(mAllWidth, 0);
				mSlideBeforePosition = position;

			}

		}
		// Runs outside the threshold check: going from 2 to 1 shifts left one width and records 0,
		// not 1, so a later jump to 3 matches the first branch.
		if (position == 1 && mSlideBeforePosition == 2) {
			mAllWidth -= tabWidth;
			this.scrollTo(mAllWidth, 0);
			mSlideBeforePosition = 0;
		}
		this.invalidate(); // 刷新当前View
	}

	@Override
	protected void onFinishInflate() {
		Log.e("TAG", "onFinishInflate");
		super.onFinishInflate();

		// Children declared in XML get weight 0 and the fixed tab width, so weights cannot stretch
		// them.
		int cCount = getChildCount();
		if (cCount == 0)
			return;
		for (int i = 0; i < cCount; i++) {
			View view = getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			lp.weight = 0.0f;
			lp.width = getScreenWidth() / mTabVisibleCount;
			view.setLayoutParams(lp);
		}
		// Wires clicks for XML tabs too; their handlers still read mTabTitles.
		setItemClickEvent();
	}

	public int getScreenWidth() {
		// Full pixel width of the default display, so tab sizes ignore padding and parent width.
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public void setMallTitleListnerable(MallTitleListnerable mallTitleListnerable) {
		this.mallTitleListnerable = mallTitleListnerable;
	}
}
