/*
 * Drives one purchase end to end under Robolectric. A logged-in user adds product 102 to the cart
 * and settles its row, then chooses an address and a coupon on the confirm screen and submits. The
 * test then checks the unpaid orders list and the emptied cart. Screens are reached through
 * Jobs.next, and list reads wait on Jobs.waitFor because the data arrives after the screen opens.
 * The private indexOf turns a row's shown text into the click position the ListView expects.
 */
package com.example.polytb.activity;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Confirming an order settled from the cart: address, coupon, submit; the order is unpaid and the cart loses the row. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderJobsTest {

	@Test
	public void settledRowBecomesAnUnpaidOrderLessTheCoupon() throws Exception {
		Jobs.logIn();
		ShoppingCartJobsTest.addToCart("102");
		ShoppingCartActivity cart = ShoppingCartJobsTest.openCart();
		ShoppingCartJobsTest.row(cart).findViewById(R.id.shoppingcart_list_product_clearing).performClick();
		ConfirmOrderActivity order = Jobs.next(cart, ConfirmOrderActivity.class);
		// Paying before any address is chosen must be refused with the address prompt, so no order
		// can be submitted without one.
		assertEquals("请选择收货地址", Jobs.toastOf(order.findViewById(R.id.order_paybtn)));

		order.findViewById(R.id.order_add_shippingaddress_btn).performClick();
		SelectAddressActivity addresses = Jobs.next(order, SelectAddressActivity.class);
		ListView rows = addresses.findViewById(R.id.selectaddress_list);
		// The address rows fill from a load that finishes later; indexOf run before then would
		// find no row and fail.
		Jobs.waitFor(() -> Jobs.rows(rows).size() > 0);
		int mine = indexOf(rows, "示例用户");
		// indexOf already includes the header count, so the same number serves as both position
		// and id.
		rows.performItemClick(null, mine, mine);
		order = Jobs.next(addresses, ConfirmOrderActivity.class);
		assertEquals("收货人：示例用户", text(order, R.id.order_add_shippingaddress_name));

		order.findViewById(R.id.order_usecoupons_layout).performClick();
		Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog coupons = ShadowAlertDialog.getLatestAlertDialog();
		// The coupon is located by its label among the dialog's items rather than by a fixed
		// index, so a different order of coupons still picks the right one.
		shadowOf(coupons).clickOnItem(Arrays.asList(shadowOf(coupons).getItems()).indexOf("50元优惠券"));
		// The amount shown is already net of the 50 coupon, which is the "less the coupon" part of
		// the test's name.
		assertEquals("实付款：¥3550.00", text(order, R.id.order_tocopewith));
		assertEquals("订单已提交，尚未付款", Jobs.toastOf(order.findViewById(R.id.order_paybtn)));

		// Submitting leads to My orders, and the new order is expected as the first row of the
		// waiting-for-payment list.
		ListView unpaid = Jobs.next(order, MyOrderActivity.class).findViewById(R.id.wait_payment_list);
		Jobs.waitFor(() -> Jobs.rows(unpaid).size() > 0);
		View placed = Jobs.rows(unpaid).get(0);
		assertEquals("糯种翡翠平安扣", text(placed, R.id.myorder_list_productname));
		assertEquals("¥3550", text(placed, R.id.myorder_list_total_price));
		// onRestart is called directly on the cart opened earlier so that it reloads its rows
		// without building a new activity.
		cart.onRestart();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shoppingcart_null_layout).getVisibility());
		cart.findViewById(R.id.shoppingcart_backbtn).performClick();
		// settle before and after opening a fresh cart lets pending work finish, so its empty
		// layout reflects the reloaded state.
		Jobs.settle();
		ShoppingCartActivity emptied = ShoppingCartJobsTest.openCart();
		Jobs.settle();
		assertEquals(View.VISIBLE, emptied.findViewById(R.id.shoppingcart_null_layout).getVisibility());
	}

	/** The position of the first row that shows the text. */
	private static int indexOf(ListView list, String text) {
		// Rows are fetched again on each pass, and the loop returns at the first row whose texts
		// contain the wanted text.
		for (int i = 0; i < Jobs.rows(list).size(); i++) {
			if (Jobs.texts(Jobs.rows(list).get(i)).contains(text)) {
				// The loop index counts only the rows Jobs.rows gives, so the header count is
				// added to make a ListView position. With one header, a match at index 2 gives 3.
				return i + list.getHeaderViewsCount();
			}
		}
		// When no row shows the text, the test fails and the message names the missing text.
		throw new AssertionError("no row of " + text);
	}
}
