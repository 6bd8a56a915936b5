/*
 * Checks SingleLayoutListView's automatic paging and its refresh on layout. layout() gives a list
 * a fixed 480×800 pass. The listeners only raise the loads and refreshes counters, so each
 * assertion counts how often the list asked. The first test follows one load through completion, a
 * new page and setCanLoadMore(false). The second compares two lists that differ only in
 * setDoRefreshOnUIChanged.
 */
package com.example.polytb.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleLayoutListViewTest {

	/**
	 * JUnit makes a new instance for each test, so both counters start at 0 in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private int loads;
	private int refreshes;

	private static void layout(View view) {
		// Without requestLayout, a measure with unchanged specs could be skipped, and the list
		// would not look at its footer again.
		view.requestLayout();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	@Test
	public void loadsTheNextPageOnceWhenTheFooterShows() {
		SingleLayoutListView list = new SingleLayoutListView(app);
		List<String> data = new ArrayList<String>(Arrays.asList("a", "b", "c"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, data);
		list.setOnLoadListener(() -> loads++);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setAdapter(adapter);
		// Three single-line rows leave the footer inside 800 px, so this first pass asks once and
		// loads becomes 1.
		layout(list);
		assertEquals(1, loads);

		// 加载中、以及加载完却没有新数据时，重新布局不再请求
		layout(list);
		list.onLoadMoreComplete();
		layout(list);
		assertEquals(1, loads);

		// 新的一页到了，底部仍露出：接着加载
		data.add("d");
		adapter.notifyDataSetChanged();
		// Row "d" arrives after the load completed, and the footer is still in view, so loads
		// becomes 2.
		layout(list);
		assertEquals(2, loads);

		// 最后一页之后不再加载
		list.onLoadMoreComplete();
		// Load-more is turned off after completing, so even the new row "e" brings no third load.
		list.setCanLoadMore(false);
		data.add("e");
		adapter.notifyDataSetChanged();
		layout(list);
		assertEquals(2, loads);
	}

	@Test
	public void refreshesWhenShownOnlyIfAsked() {
		SingleLayoutListView asked = new SingleLayoutListView(app);
		asked.setCanRefresh(true);
		asked.setOnRefreshListener(() -> refreshes++);
		asked.setDoRefreshOnUIChanged(true);
		SingleLayoutListView notAsked = new SingleLayoutListView(app);
		notAsked.setCanRefresh(true);
		notAsked.setOnRefreshListener(() -> refreshes++);
		notAsked.setDoRefreshOnUIChanged(false);
		layout(asked);
		layout(notAsked);
		// Both lists add to the same counter, so 1 means only the list set to refresh on layout
		// refreshed.
		assertEquals(1, refreshes);
	}
}
