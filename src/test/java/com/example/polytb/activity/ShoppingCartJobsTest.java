/*
 * Checks that the cart is kept on the server. A product is added from its details screen, and the
 * cart is opened from the home's cart button. A quantity increase is then read back after
 * reopening, and a deleted row leaves the empty layout, both at once and after another reopening.
 * Each reopening builds a new activity, so what it lists came from the server. The static helpers
 * add a product, open the cart and read its first row.
 */
package com.example.polytb.activity;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart: rows added in product details are listed from the server; quantity and deletion go back to it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartJobsTest {

	@Test
	public void changedQuantityAndDeletedRowReachTheServer() throws Exception {
		// Cart rows belong to the logged-in user, so the login comes first.
		Jobs.logIn();
		addToCart("104");
		ShoppingCartActivity cart = openCart();
		View row = row(cart);
		assertEquals("南红玛瑙手串", text(row, R.id.shoppingcart_list_product_name));
		assertEquals("¥1280", text(row, R.id.shoppingcart_list_product_price));
		// The plus button raises this row's quantity from 1 to 2 in the same row view.
		row.findViewById(R.id.shoppingcart_list_product_numadd).performClick();
		assertEquals("2", text(row, R.id.shoppingcart_list_product_num));
		// The shown total is kept so that the reopened cart can be compared with it.
		String total = text(row, R.id.shoppingcart_list_product_priceshow);
		// Leaving and settling lets the quantity change reach the server before the cart is
		// reopened.
		cart.findViewById(R.id.shoppingcart_backbtn).performClick();
		Jobs.settle();

		cart = openCart();
		row = row(cart);
		assertEquals("2", text(row, R.id.shoppingcart_list_product_num));
		assertEquals(total, text(row, R.id.shoppingcart_list_product_priceshow));
		// The holder view starts the deletion, and the dialog's ok button confirms it.
		row.findViewById(R.id.holder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_ok).performClick();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shoppingcart_null_layout).getVisibility());
		cart.findViewById(R.id.shoppingcart_backbtn).performClick();
		Jobs.settle();

		ShoppingCartActivity empty = openCart();
		// row() cannot be used here because it waits for a row, so settle lets the load finish
		// before the empty layout is checked.
		Jobs.settle();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.shoppingcart_null_layout).getVisibility());
	}

	/** Adds the product to the cart from its details. */
	static void addToCart(String pid) throws InterruptedException {
		// The "id" extra names the product, and setClassName gives the intent the app's package
		// and activity.
		ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent().setClassName("com.example.polytb", ProductDetailsActivity.class.getName()).putExtra("id", pid)).setup().get();
		// The name is set only after the details load, so the cart button has a product to add.
		Jobs.waitFor(() -> !text(details, R.id.product_details_name).isEmpty());
		details.findViewById(R.id.product_details_shoppingcart).performClick();
		Jobs.settle();
	}

	/** Opens the cart with the home's cart button. */
	static ShoppingCartActivity openCart() throws InterruptedException {
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_shoppingcart).performClick();
		return Jobs.next(home, ShoppingCartActivity.class);
	}

	/** The cart's first row once the list has come. */
	static View row(ShoppingCartActivity cart) throws InterruptedException {
		ListView list = cart.findViewById(R.id.shoppingcart_list);
		// getView(0) needs a row to exist, so the wait covers the cart's asynchronous load.
		Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list.getAdapter().getView(0, null, list);
	}
}
