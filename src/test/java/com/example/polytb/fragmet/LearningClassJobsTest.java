/*
 * Opens the learning-class tab on the home screen and checks the article titles that each sub-tab
 * lists from the backend. Tapping the selected jadeite tab a second time opens a sifting popup. A
 * choice in its grid loads a second list, and a choice in that list narrows the tab's articles to
 * one. titles reads the article items out of any list's adapter.
 */
package com.example.polytb.fragmet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.model.HeadLinesArticle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The learning class: its tabs list the articles of their type; the sifting menu narrows a tab's list. */
@RunWith(RobolectricTestRunner.class)
public class LearningClassJobsTest {

	@BeforeClass
	public static void backend() throws Exception {
		// @BeforeClass starts the backend once for the class.
		Backend.start();
	}

	@Test
	public void tabsListTheirArticlesAndTheSiftingMenuNarrowsThem() throws Exception {
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_Learning_classroom_btn).performClick();
		// The headlines load asynchronously, so the test waits for at least one title before
		// comparing.
		Jobs.waitFor(() -> titles(home, R.id.headlines_listview).size() > 0);
		assertEquals(List.of("翡翠的种水怎么看", "和田玉籽料的辨别", "珍珠的保养"), titles(home, R.id.headlines_listview));
		ListView headlines = home.findViewById(R.id.headlines_listview);
		// Row indices count header views, so the first row after the headers is read.
		assertEquals("11月28日", Jobs.text(headlines.getAdapter().getView(headlines.getHeaderViewsCount(), null, headlines),
				R.id.headlines_item_createtime)); // the day's header of weeks ago

		// The indicator's tabs sit inside its first child, so index 1 there is the second tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(1).performClick(); // 翡翠
		Jobs.waitFor(() -> titles(home, R.id.jadeite_listview).size() == 3);
		assertEquals("玻璃种翡翠为何珍贵", titles(home, R.id.jadeite_listview).get(0));

		tabs.getChildAt(1).performClick(); // tapped again, the tab opens the sifting menu
		// The popup is taken from the application's shadow as the latest one shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView first = menu.getContentView().findViewById(R.id.sifting_learningclass_first_gridview);
		Jobs.waitFor(() -> first.getAdapter() != null);
		first.performItemClick(null, 0, 0); // 种水
		ListView second = menu.getContentView().findViewById(R.id.sifting_learningclass_first_listview);
		// The second list appears only after a choice in the first grid, and for 种水 the server
		// sends three entries.
		Jobs.waitFor(() -> second.getAdapter() != null && second.getAdapter().getCount() == 3);
		second.performItemClick(null, 2, 2); // 冰种
		Jobs.waitFor(() -> titles(home, R.id.jadeite_listview).size() == 1);
		assertEquals("冰种翡翠的特点", titles(home, R.id.jadeite_listview).get(0));
	}

	/** The titles of the articles in the list with the given id. */
	static List<String> titles(MainActivity home, int listId) {
		List<String> titles = new ArrayList<>();
		ListView list = home.findViewById(listId);
		Adapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HeadLinesArticle) {
				titles.add(((HeadLinesArticle) adapter.getItem(i)).getJtitle());
			}
		}
		return titles;
	}
}
