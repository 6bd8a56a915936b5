/*
 * Checks My collections with a freshly registered account. One product and one article are
 * collected from their own screens. Each is then found in its tab and removed in edit mode, and
 * the empty views must show on that screen and on a new one. The screen is driven through an
 * ActivityController so it can be destroyed, which the existing comment ties to leaving edit mode
 * before the final check. loaded waits until a tab's list view exists and has an adapter.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My collections: a collected product and article listed, removed in edit mode, then the empty texts. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

	@Test
	public void collectedAreListedAndRemovedInEditMode() throws Exception {
		// A new account starts with no collections, so the product and the article below are the
		// only rows.
		Jobs.register("123456");
		ProductDetailsActivity product = ProductDetailsCatalogueTest.open(new Intent().putExtra("id", "104"));
		// Waits for the product's details to load before tapping the collect button.
		Jobs.waitFor(() -> Jobs.text(product, R.id.product_details_name).equals("南红玛瑙手串"));
		assertEquals("收藏成功", Jobs.toastOf(product.findViewById(R.id.product_details_collect_iv)));
		// The article screen is started directly with the id and text extras it reads.
		LearningClassInfoActivity article = Robolectric.buildActivity(LearningClassInfoActivity.class,
				new Intent().putExtra("id", "2").putExtra("text", "和田玉籽料的辨别")).setup().get();
		assertEquals("收藏成功", Jobs.toastOf(article.findViewById(R.id.learningclassinfo_collectbtn)));

		ActivityController<MyCollectActivity> screen = Robolectric.buildActivity(MyCollectActivity.class).setup();
		MyCollectActivity collections = screen.get();
		AbsListView products = loaded(collections, R.id.mycollectproduct_gridview);
		// The first row view is kept, and its image is tapped later to remove the product in edit
		// mode.
		View row = products.getAdapter().getView(0, null, products);
		assertEquals("南红玛瑙手串", ((TextView) row.findViewById(R.id.newproduct_list_name)).getText().toString());
		products.performItemClick(row, 0, 0); // opens the product's details, by the key they read
		assertEquals("104", shadowOf(collections).getNextStartedActivity().getStringExtra("id"));
		// The compile button toggles edit mode; idling the main looper lets the views it posts
		// update before the tap.
		collections.findViewById(R.id.mycollect_compile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// In edit mode, tapping the product's image removes it and the product tab's empty view
		// shows.
		assertEquals("已取消收藏", Jobs.toastOf(row.findViewById(R.id.newproduct_list_img)));
		assertEquals(View.VISIBLE, collections.findViewById(R.id.mycollectproduct_null).getVisibility());

		collections.findViewById(R.id.mycollect_essay_layout).performClick();
		AbsListView articles = loaded(collections, R.id.mycollectarticle_list);
		assertEquals("和田玉籽料的辨别", ((TextView) articles.getAdapter().getView(0, null, articles)
				.findViewById(R.id.headlines_item_title)).getText().toString());
		collections.findViewById(R.id.mycollect_compile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		// In edit mode a tap on the article row removes it; the result arrives asynchronously, so
		// the toast is awaited.
		articles.performItemClick(null, 0, 0);
		Jobs.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, collections.findViewById(R.id.mycollectarticle_null).getVisibility());
		screen.pause().stop().destroy(); // leaves edit mode (kept in the fragments' static state)

		MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		// All three conditions must hold at once; the null view is checked first because the tab's
		// views may not exist yet.
		Jobs.waitFor(() -> again.findViewById(R.id.mycollectproduct_null) != null
				&& again.findViewById(R.id.mycollectproduct_null).getVisibility() == View.VISIBLE
				&& again.findViewById(R.id.mycollectarticle_null).getVisibility() == View.VISIBLE);
	}

	private static AbsListView loaded(MyCollectActivity collections, int id) throws InterruptedException {
		// The list view is checked for null before its adapter, since the tab's view may not be
		// created yet.
		Jobs.waitFor(() -> collections.findViewById(id) != null
				&& ((AbsListView) collections.findViewById(id)).getAdapter() != null);
		return (AbsListView) collections.findViewById(id);
	}
}
