/*
 * Opens the flash-sale tab on the home after a log-in and waits until its list counts 3. It checks
 * the countdown header, then opens the row at position 1 and follows its buy button. The product's
 * name and sale price must appear on the detail page and again in the extras of the
 * ConfirmOrderActivity intent.
 */
package com.example.polytb.fragmet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.activity.ConfirmOrderActivity;
import com.example.polytb.activity.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.polytb.Jobs.text;
import static org.robolectric.Shadows.shadowOf;

/** The flash sales from the home's tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ToSanpUpCatalogueTest {

	@Test
	public void runningSaleCountsDownAndItsProductIsBoughtAtTheSalePrice() throws Exception {
		Jobs.logIn();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_tosnapup_btn).performClick();
		Jobs.waitFor(() -> home.findViewById(R.id.tosanpup_list) != null
				&& ((ListView) home.findViewById(R.id.tosanpup_list)).getCount() == 3);
		ListView list = (ListView) home.findViewById(R.id.tosanpup_list);
		assertEquals("距离本场结束", text(home, R.id.tosanpup_header_timehint));
		// The hour is shown as two digits in two TextViews; joined, they must read "02".
		assertEquals("02", text(home, R.id.tosanpup_hour) + text(home, R.id.tosanpup_hour_1));

		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		ProductDetailsActivity details = Jobs.next(home, ProductDetailsActivity.class);
		Jobs.waitFor(() -> text(details, R.id.product_details_name).equals("和田玉籽料吊坠"));
		assertEquals("¥6800", text(details, R.id.product_details_newprice));
		assertEquals("库存3", text(details, R.id.product_details_num)); // the sale's count
		details.findViewById(R.id.product_details_shoppingcart).performClick();
		Intent order = shadowOf(details).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("和田玉籽料吊坠", order.getStringExtra("productname"));
		// The extra carries the price as shown, with its ¥ sign, not a bare number.
		assertEquals("¥6800", order.getStringExtra("discountprice"));
	}
}
