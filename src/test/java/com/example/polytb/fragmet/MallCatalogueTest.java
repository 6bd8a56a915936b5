/*
 * Opens the mall from the home's drop-down menu and checks its product grid, its sifting drawer, a
 * tab switch and a brand's products, against the backend started for each test. siftByPendants
 * opens the mall and the jadeite drawer, dismisses the first-time hint, and picks 挂件. The sifting
 * tests start from there and go one or two levels deeper. grid, count and tap read the async
 * lists, giving empty or -1 until a list is on screen.
 */
package com.example.polytb.fragmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.activity.BrandListActivity;
import com.example.polytb.control.TabIndicator;
import com.example.polytb.model.JadeiteFirstInfo;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The mall's lists from the home's drop-down menu, and their sifting, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallCatalogueTest {

	@Test
	public void mallListsAndSiftingNarrowsIt() throws Exception {
		MainActivity home = siftByPendants();
		tap(home, R.id.sifting_learningclass_first_listview, 0); // 全部
		// Picking 全部 under 挂件 leaves the two pendant products in the grid.
		Jobs.waitFor(() -> grid(home).getCount() == 2);
	}

	@Test
	public void siftingThreeLevelsDeepNarrowsToTheLastChoice() throws Exception {
		MainActivity home = siftByPendants();
		tap(home, R.id.sifting_learningclass_first_listview, 1); // 人物, which has kinds
		// 人物 has sub-kinds, so a third-level list with three entries loads.
		Jobs.waitFor(() -> count(home, R.id.sifting_jadeite_two_listview) == 3);
		tap(home, R.id.sifting_jadeite_two_listview, 1); // 观音
		// Choosing 观音 at the third level leaves a single product.
		Jobs.waitFor(() -> grid(home).getCount() == 1);
	}

	@Test
	public void anotherTabTakesTheMallsPlace() throws Exception {
		MainActivity home = openMall(R.id.mall_mall_product);
		Jobs.waitFor(() -> grid(home).getCount() == 10);
		home.findViewById(R.id.main_famousteacher_btn).performClick();
		Jobs.settle();
		// The other tab replaces the mall's fragment, so its grid is no longer in the view tree.
		assertNull(home.findViewById(R.id.mall_product_gridview));
	}

	@Test
	public void brandOpensItsProducts() throws Exception {
		MainActivity home = openMall(R.id.mall_brand_product);
		// The adapter's count includes the list's header views, so the wait checks for at least
		// four rows rather than an exact number.
		Jobs.waitFor(() -> count(home, R.id.brand_list) >= 4);
		ListView brands = (ListView) home.findViewById(R.id.brand_list);
		ImageView logo = brands.getAdapter().getView(brands.getHeaderViewsCount(), null, brands).findViewById(R.id.brand_list_img);
		// Waiting for the logo confirms that the row's image load completed.
		Jobs.waitFor(() -> logo.getDrawable() != null); // from the image host
		// Positions count header views first, so this position is the first brand.
		tap(home, R.id.brand_list, brands.getHeaderViewsCount());
		BrandListActivity products = Jobs.next(home, BrandListActivity.class);
		Jobs.waitFor(() -> count(products, R.id.brandlist_gridview) >= 4); // its 4 products under the brand's header
	}

	/** Opens the mall's list (its first page: 10), the sifting drawer, and taps 挂件 in its grid: its sub-kinds are listed. */
	private static MainActivity siftByPendants() throws Exception {
		MainActivity home = openMall(R.id.mall_mall_product);
		Jobs.waitFor(() -> grid(home).getCount() == 10);
		TabIndicator types = (TabIndicator) home.findViewById(R.id.mall_tabindicator);
		types.getChildAt(2).performClick(); // 和田玉, after a divider
		// The tapped tab's title takes mall_text_color, which marks it as the selected tab.
		assertEquals(home.getResources().getColor(R.color.mall_text_color), ((TextView) types.getChildAt(2).findViewById(R.id.mall_tab_title)).getCurrentTextColor());
		ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick(); // the first time's hint
		types.getChildAt(0).performClick(); // 翡翠: its drawer, the hint no more
		// The jadeite drawer's first grid lists two kinds, and position 1 is 挂件.
		Jobs.waitFor(() -> count(home, R.id.sifting_learningclass_first_gridview) == 2);
		tap(home, R.id.sifting_learningclass_first_gridview, 1);
		Jobs.waitFor(() -> count(home, R.id.sifting_learningclass_first_listview) == 3);
		AdapterView<?> kinds = (AdapterView<?>) home.findViewById(R.id.sifting_learningclass_first_listview);
		assertEquals("人物", ((JadeiteFirstInfo) kinds.getAdapter().getItem(1)).getPtname());
		return home;
	}

	private static MainActivity openMall(int item) throws Exception {
		Backend.start();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_enterthemall_btn).performClick();
		// The enter-mall button shows a popup menu, and the item passed in picks which list opens.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return home;
	}

	/** The mall's grid once it is on screen (an empty one before). */
	private static GridView grid(MainActivity home) {
		// PullToRefreshGridView holds the real GridView as one of its children, and the loop scans
		// them for it.
		PullToRefreshGridView pull = (PullToRefreshGridView) home.findViewById(R.id.mall_product_gridview);
		for (int i = 0; pull != null; i++) {
			if (pull.getChildAt(i) instanceof GridView) {
				return (GridView) pull.getChildAt(i);
			}
		}
		// Before the mall's view exists, an empty GridView is returned, so getCount is 0 and the
		// waits keep polling.
		return new GridView(home);
	}

	private static int count(android.app.Activity activity, int id) {
		View view = activity.findViewById(id);
		// -1 stands for a list or adapter that is not there yet, so a wait on a count keeps
		// polling.
		return view == null || ((AdapterView<?>) view).getAdapter() == null ? -1 : ((AdapterView<?>) view).getAdapter().getCount();
	}

	private static void tap(android.app.Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		// Passes the adapter's item id for the position, as a real tap would.
		view.performItemClick(null, position, view.getItemIdAtPosition(position));
	}
}
