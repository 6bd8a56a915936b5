/*
 * Horizontal tab strip bound to a ViewPager. notifyDataSetChanged builds one two-line tab per
 * adapter page. Tapping another tab switches pages, and tapping the current tab notifies the
 * listener registered for that page index. The view installs itself as the pager's page-change
 * listener and forwards every event to the listener set through setOnPageChangeListener, after
 * highlighting the selected title. Titles come from the adapter, with the jid/title list as a
 * fallback; that list also supplies the jid passed to tab callbacks.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学艺课堂的标签栏：每页一个标签（标题取 ViewPager 适配器的 getPageTitle），标签下方一行小字
 * 由 setTextData 设置（当前分类）。点别的标签切换页面；再点当前标签时通知该页的监听：
 * 第 1 页 CommonTitleIdable、第 2 页 LearningOneable、第 3 页 LearningTwoable、
 * 第 4 页 LearningThreeable（TabListener(序号, 标题, jid, 序号)），第 5 页 LearningFourable.restData()。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFFD0021B;
	private static final int COLOR_NORMAL = 0xFF333333;

	private final LinearLayout mTabLayout;
	/**
	 * Parallel lists: entry i of each holds the title and the subtitle of tab i, and both are
	 * rebuilt together.
	 */
	private final List<TextView> mTitleViews = new ArrayList<TextView>();
	private final List<TextView> mTextViews = new ArrayList<TextView>();
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private List<HeadLinesTitle> mTitles;

	private CommonTitleIdable mCommonTitleIdable;
	private LearningOneable mLearningOneable;
	private LearningTwoable mLearningTwoable;
	private LearningThreeable mLearningThreeable;
	private LearningFourable mFourable;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so its tabs and listener are not reset.
		if (mViewPager == view) {
			return;
		}
		mViewPager = view;
		// Takes over the pager's single page-change listener; callers get the events through this
		// view's setOnPageChangeListener instead.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** 各标签对应的栏目（jid、标题） */
	public void setTitles(List<HeadLinesTitle> titles) {
		mTitles = titles;
		notifyDataSetChanged();
	}

	/** 设置第 index 个标签下方的小字 */
	public void setTextData(int index, String text) {
		// Out-of-range indexes are ignored, so text set before the tabs exist is not kept.
		if (index >= 0 && index < mTextViews.size()) {
			TextView textView = mTextViews.get(index);
			textView.setText(text);
			// Null or empty text hides the subtitle, leaving the tab with its title only.
			textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public void setCommonTitleIdable(CommonTitleIdable commonTitleIdable) {
		mCommonTitleIdable = commonTitleIdable;
	}

	public void setLearningOneable(LearningOneable learningOneable) {
		mLearningOneable = learningOneable;
	}

	public void setLearningTwoable(LearningTwoable learningTwoable) {
		mLearningTwoable = learningTwoable;
	}

	public void setLearningThreeable(LearningThreeable learningThreeable) {
		mLearningThreeable = learningThreeable;
	}

	public void setFourable(LearningFourable fourable) {
		mFourable = fourable;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** 按 ViewPager 的页面重建标签，已设置的小字保留 */
	public void notifyDataSetChanged() {
		// Tabs are built only once both the pager and its adapter exist; until then setTitles just
		// stores the list.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		// Subtitles are saved by position and reapplied to the new tabs; if the page count
		// shrinks, texts past the new end are lost.
		List<CharSequence> oldTexts = new ArrayList<CharSequence>();
		for (TextView textView : mTextViews) {
			oldTexts.add(textView.getText());
		}
		mTabLayout.removeAllViews();
		mTitleViews.clear();
		mTextViews.clear();
		PagerAdapter adapter = mViewPager.getAdapter();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(LinearLayout.VERTICAL);
			tab.setGravity(Gravity.CENTER);
			// 14 dp on each side and 6 dp top and bottom, e.g. 28 px and 12 px at density 2.0.
			tab.setPadding((int) (14 * density), (int) (6 * density), (int) (14 * density), (int) (6 * density));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(index);
				}
			});

			TextView title = new TextView(getContext());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.setGravity(Gravity.CENTER);
			CharSequence pageTitle = adapter.getPageTitle(i);
			// The adapter's title wins; the jtitle at the same position is used only when the
			// adapter returns null.
			if (pageTitle == null && mTitles != null && i < mTitles.size()) {
				pageTitle = mTitles.get(i).getJtitle();
			}
			title.setText(pageTitle);
			tab.addView(title);

			TextView text = new TextView(getContext());
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			text.setTextColor(0xFF888888);
			text.setGravity(Gravity.CENTER);
			CharSequence old = i < oldTexts.size() ? oldTexts.get(i) : null;
			text.setText(old);
			text.setVisibility(old == null || old.length() == 0 ? View.GONE : View.VISIBLE);
			tab.addView(text);

			mTitleViews.add(title);
			mTextViews.add(text);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Reapplies the highlight and the scroll for the pager's current page on the rebuilt tabs.
		setCurrentItem(mViewPager.getCurrentItem());
	}

	private void onTabClick(int index) {
		// A tap on another tab only switches pages; the highlight then follows through
		// onPageSelected.
		if (mViewPager.getCurrentItem() != index) {
			mViewPager.setCurrentItem(index);
			return;
		}
		// 再点当前标签：弹出该页的分类或重新加载
		String jtitle = index < mTitleViews.size() ? mTitleViews.get(index).getText().toString() : "";
		String jid = mTitles != null && index < mTitles.size() ? mTitles.get(index).getJid() : "";
		// Indexes are zero-based; index 0, and any index above 5, has no case, so tapping it again
		// does nothing. Cases 1 to 4 pass the index as both the first and the last argument.
		switch (index) {
		case 1:
			if (mCommonTitleIdable != null) {
				mCommonTitleIdable.TabListener(index, jtitle, jid, index);
			}
			break;
		case 2:
			if (mLearningOneable != null) {
				mLearningOneable.TabListener(index, jtitle, jid, index);
			}
			break;
		case 3:
			if (mLearningTwoable != null) {
				mLearningTwoable.TabListener(index, jtitle, jid, index);
			}
			break;
		case 4:
			if (mLearningThreeable != null) {
				mLearningThreeable.TabListener(index, jtitle, jid, index);
			}
			break;
		case 5:
			if (mFourable != null) {
				mFourable.restData();
			}
			break;
		}
	}

	/** 选中第 item 个标签并把它滚进可见范围 */
	private void setCurrentItem(int item) {
		for (int i = 0; i < mTitleViews.size(); i++) {
			TextView title = mTitleViews.get(i);
			boolean selected = i == item;
			title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		}
		if (item >= 0 && item < mTabLayout.getChildCount()) {
			final View tab = mTabLayout.getChildAt(item);
			// Posted so the scroll uses tab positions measured after the layout that follows a
			// rebuild.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: with left 300, width 100 and strip width 400 it scrolls to
					// 300 - 150 = 150. HorizontalScrollView clamps negative or too-large targets.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The highlight is updated before the forwarded callback runs.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
