/*
 * Searches from the home screen's search box. An empty key is refused. The key "翠" fills the
 * search screen's product grid, article list and brand list, each of which loads when its tab is
 * picked. The key is then shown among the recent keys on the next search screen, and that screen's
 * delete button clears it.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Searching from the home's search box: products, articles and brands, and the recent keys. */
@RunWith(RobolectricTestRunner.class)
public class SearchCatalogueTest {

	@Test
	public void keyFindsProductsArticlesAndBrandsAndIsKeptUntilCleared() throws Exception {
		Backend.start();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_search).performClick();
		SearchActivity search = Jobs.next(home, SearchActivity.class);
		// With the text field empty, the search button shows this toast.
		assertEquals("输入为空", Jobs.toastOf(search.findViewById(R.id.search_btn)));

		((EditText) search.findViewById(R.id.search_text)).setText("翠");
		search.findViewById(R.id.search_btn).performClick();
		// The backend holds four products that match "翠"; count returns -1 until the asynchronous
		// load sets an adapter, so the wait keeps polling.
		Jobs.waitFor(() -> count(search, R.id.search_product_gridview) == 4);
		search.findViewById(R.id.search_article).performClick();
		// The article list must also be visible, because picking the article tab is what shows it.
		Jobs.waitFor(() -> count(search, R.id.searcharticle_list) > 0
				&& search.findViewById(R.id.searcharticle_list).getVisibility() == View.VISIBLE);
		search.findViewById(R.id.search_brand).performClick();
		Jobs.waitFor(() -> count(search, R.id.search_brand_list) == 1);

		home.findViewById(R.id.main_search).performClick();
		SearchActivity again = Jobs.next(home, SearchActivity.class);
		ViewGroup recent = (ViewGroup) again.findViewById(R.id.search_flowlayout1);
		// The second search screen builds the recent keys as child TextViews of the flow layout,
		// so the key saved by the first search is child 0.
		assertEquals("翠", ((TextView) recent.getChildAt(0)).getText().toString());
		assertEquals("数据已清空", Jobs.toastOf(again.findViewById(R.id.search_delete)));
		assertEquals(0, recent.getChildCount());
	}

	/**
	 * Gives -1 when the view or its adapter is not there yet, so a wait on a count keeps polling
	 * instead of throwing.
	 */
	private static int count(SearchActivity search, int id) {
		AdapterView<?> view = (AdapterView<?>) search.findViewById(id);
		return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getCount();
	}
}
