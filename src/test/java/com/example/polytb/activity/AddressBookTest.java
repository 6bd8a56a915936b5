/*
 * Works the address screens end to end against the backend, each test logging in first. Addresses
 * are added through NewAddressActivity. Its save starts a fresh SelectAddressActivity, and loaded
 * waits on that list. Rows are found by their texts through positionOf and Jobs.rows. The default
 * is the one row whose check image was made from cb_checked. Changing and deleting go through the
 * dialog a long press opens. Choosing for an order starts a new ConfirmOrderActivity with the
 * chosen address. The static helpers are shared with other tests in the package.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.R;
import com.example.polytb.choosecity.CityPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address book: listing, adding, changing and deleting addresses, and choosing one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	@Test
	public void aNewDefaultAddressIsListedInPlaceOfTheOldDefault() throws Exception {
		Jobs.logIn();
		SelectAddressActivity list = fromMyInformation();
		// Each add returns a newly started list, so the variable is replaced each time instead of
		// reusing the old screen.
		list = add(list, "张一", true);
		assertEquals("张一", defaultOf(list));
		list = add(list, "张二", true);
		assertEquals("张二", defaultOf(list));
		list = add(list, "张三", false);
		// Adding without the default switch leaves the previous default marked.
		assertEquals("张二", defaultOf(list));
		// The row's texts include the picked province and city followed by the typed street,
		// 广东省广州市 then 中山路8号.
		assertTrue(rowOf(list, "张三").contains("广东省广州市中山路8号"));

		tapInDialog(list, "张二", R.id.dialog_delete_modfiy); // saved again as it is: it stays the default
		// The modify screen comes from the dialog's modify button, started by the list.
		ModifyAddressActivity modify = Jobs.next(list, ModifyAddressActivity.class);
		assertEquals("修改成功", Jobs.toastOf(modify.findViewById(R.id.modifyaddress_save)));
		assertEquals("张二", defaultOf(loaded(Jobs.next(modify, SelectAddressActivity.class))));
	}

	@Test
	public void anAddressIsChangedAndDeleted() throws Exception {
		Jobs.logIn();
		SelectAddressActivity list = add(fromMyInformation(), "李一", false);
		tapInDialog(list, "李一", R.id.dialog_delete_modfiy);
		ModifyAddressActivity modify = Jobs.next(list, ModifyAddressActivity.class);
		((EditText) modify.findViewById(R.id.modifyaddress_details)).setText("人民路9号");
		assertEquals("修改成功", Jobs.toastOf(modify.findViewById(R.id.modifyaddress_save)));
		list = loaded(Jobs.next(modify, SelectAddressActivity.class));
		// endsWith checks that the new street replaced the old one at the end of the address.
		assertTrue(rowOf(list, "李一").endsWith("广东省广州市人民路9号"));

		tapInDialog(list, "李一", R.id.dialog_delete_delete);
		// Deleting starts no screen, so the test waits for the toast. It then opens the list
		// afresh from My information to see the row gone.
		Jobs.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		list = fromMyInformation();
		// rowOf gives "" when no row begins with the name.
		assertEquals("", rowOf(list, "李一"));
	}

	@Test
	public void theAddressChosenForAnOrderIsHandedBackToIt() throws Exception {
		Jobs.logIn();
		add(fromMyInformation(), "王一", false);
		// newOrder builds ConfirmOrderActivity straight from an intent instead of going through
		// product details.
		ConfirmOrderActivity order = newOrder();
		order.findViewById(R.id.order_add_shippingaddress_layout).performClick();
		SelectAddressActivity list = loaded(Jobs.next(order, SelectAddressActivity.class));
		// choose taps the row and takes the new ConfirmOrderActivity that the list starts; it
		// replaces the earlier order screen.
		order = choose(list, list.findViewById(R.id.selectaddress_list), "王一");
		assertEquals("收货人：王一", ((TextView) order.findViewById(R.id.order_add_shippingaddress_name)).getText());
		// The order shows the county, 越秀区, between city and street.
		assertEquals("收货地址：广东省广州市越秀区中山路8号",
				((TextView) order.findViewById(R.id.order_add_shippingaddress_address)).getText());
	}

	@Test
	public void anEmptyNamePhoneCityOrStreetIsRefused() throws Exception {
		Jobs.logIn();
		SelectAddressActivity list = fromMyInformation();
		list.findViewById(R.id.selectaddress_add).performClick();
		NewAddressActivity form = Jobs.next(list, NewAddressActivity.class);
		View save = form.findViewById(R.id.newaddress_save);
		// On an empty form the receiver name is the first check that fails.
		assertEquals("收货人不能为空", Jobs.toastOf(save));
		((EditText) form.findViewById(R.id.newaddress_name)).setText("赵一");
		((EditText) form.findViewById(R.id.newaddress_phone)).setText("1390000");
		// A seven-digit phone is refused with the same toast as an empty one.
		assertEquals("联系电话不能为空/格式错误", Jobs.toastOf(save));
		((EditText) form.findViewById(R.id.newaddress_phone)).setText("13900000001");
		assertEquals("所在城市不能为空", Jobs.toastOf(save));
		pickCity(form);
		// With the city picked, only the street is left empty.
		assertEquals("详细地址不能为空", Jobs.toastOf(save));
	}

	/** The address list opened from My information, once loaded. */
	static SelectAddressActivity fromMyInformation() throws InterruptedException {
		MyInformationActivity information = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		information.findViewById(R.id.myinformation_myadress_layout).performClick();
		return loaded(Jobs.next(information, SelectAddressActivity.class));
	}

	static SelectAddressActivity loaded(SelectAddressActivity list) throws InterruptedException {
		// Waits up to 10 s for the loading image to be GONE, which these tests take as the list
		// being loaded.
		Jobs.waitFor(() -> list.findViewById(R.id.selectaddress_loadimg).getVisibility() == View.GONE);
		return list;
	}

	/** Adds an address in 广东省广州市越秀区 through the new address screen; gives the list it returns to. */
	static SelectAddressActivity add(SelectAddressActivity list, String name, boolean isDefault) throws Exception {
		list.findViewById(R.id.selectaddress_add).performClick();
		NewAddressActivity form = Jobs.next(list, NewAddressActivity.class);
		((EditText) form.findViewById(R.id.newaddress_name)).setText(name);
		((EditText) form.findViewById(R.id.newaddress_phone)).setText("13900000001");
		((EditText) form.findViewById(R.id.newaddress_details)).setText("中山路8号");
		pickCity(form);
		if (isDefault) {
			// The default switch is tapped only for a default address; otherwise it is left as the
			// form opens.
			form.findViewById(R.id.newaddress_set).performClick();
		}
		// toastOf resets the toasts and waits for the next one, so a refused save shows its
		// refusal text in the failed assertion.
		assertEquals("添加收货地址成功", Jobs.toastOf(form.findViewById(R.id.newaddress_save)));
		return loaded(Jobs.next(form, SelectAddressActivity.class));
	}

	/** Turns the province wheel to 广东省 (city and county follow: 广州市 越秀区). */
	private static void pickCity(NewAddressActivity form) {
		CityPicker picker = (CityPicker) form.findViewById(R.id.newaddress_citypicker);
		NumberPicker province = (NumberPicker) picker.getChildAt(0);
		// setValue does not call the change listener, so onValueChange is called by hand to make
		// the city and county wheels follow.
		province.setValue(2);
		picker.onValueChange(province, 0, 2);
	}

	/** The receiver of the one row marked default. */
	private static String defaultOf(SelectAddressActivity list) {
		// The first space-separated text of the marked row is the receiver's name, for example
		// "张二" from "张二 …".
		return markedRow(list.findViewById(R.id.selectaddress_list), R.id.selectaddress_list_img).split(" ")[0];
	}

	/** The texts of the one row whose check image (img) is marked, or "". */
	static String markedRow(ListView list, int img) {
		String marked = "";
		for (View row : Jobs.rows(list)) {
			ImageView check = (ImageView) row.findViewById(img);
			// A row counts as marked only when its check image has a drawable created from
			// cb_checked; a row without a drawable is unmarked.
			if (check.getDrawable() != null && shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.cb_checked) {
				// A second marked row fails here, because marked is no longer empty.
				assertEquals("two marked", "", marked);
				marked = Jobs.texts(row);
			}
		}
		return marked;
	}

	/** The texts of the last row that begins with the receiver's name, or "". */
	private static String rowOf(SelectAddressActivity list, String name) {
		ListView rows = list.findViewById(R.id.selectaddress_list);
		int position = positionOf(rows, name);
		return position < 0 ? "" : Jobs.texts(Jobs.rows(rows).get(position));
	}

	/** Position of the last row whose texts begin with the text, or -1. */
	static int positionOf(ListView list, String text) {
		List<View> rows = Jobs.rows(list);
		for (int i = rows.size() - 1; i >= 0; i--) {
			// Adding a space to both sides makes the text match a whole first word only. "张" does
			// not match a row starting "张二 …", but "张二" does.
			if ((Jobs.texts(rows.get(i)) + " ").startsWith(text + " ")) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row that begins with the text; gives the order screen that the list hands it back to. */
	static ConfirmOrderActivity choose(Activity screen, ListView rows, String text) {
		int position = positionOf(rows, text);
		// The item click gets a null view and the position as both position and id.
		rows.performItemClick(null, position, position);
		return Jobs.next(screen, ConfirmOrderActivity.class);
	}

	/** Long-presses the row and taps the button of the dialog that opens. */
	static void tapInDialog(Activity screen, String text, int button) {
		// The same helper serves the invoice list; any screen other than SelectAddressActivity
		// uses selectinvoice_list.
		ListView list = screen.findViewById(screen instanceof SelectAddressActivity ? R.id.selectaddress_list : R.id.selectinvoice_list);
		int position = positionOf(list, text);
		// Toasts are reset, so a later wait for the delete toast cannot match an earlier one.
		ShadowToast.reset();
		// The long-click listener is called directly with a null view and the position as id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		// The dialog from the long press is the latest one shown; the button is one of its ids,
		// such as dialog_delete_modfiy or dialog_delete_delete.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** A new order of one product, as the product details screen opens it. */
	static ConfirmOrderActivity newOrder() {
		Bundle bundle = new Bundle();
		// The bundle carries one piece of product 101 at 12800, with the same value for price,
		// discounted price and total; the id is empty.
		bundle.putString("id", "");
		bundle.putString("productid", "101");
		bundle.putString("image", "/upload/product/101.jpg");
		bundle.putString("productname", "冰种翡翠手镯");
		bundle.putString("price", "12800");
		bundle.putString("num", "1");
		bundle.putString("discountprice", "12800");
		bundle.putString("discount", "5");
		bundle.putString("allprice", "12800");
		Intent intent = new Intent().putExtras(bundle).putExtra("cartnum", "1").putExtra("ordertype", "0");
		// An explicit component in the app's package gives buildActivity an intent naming
		// ConfirmOrderActivity.
		intent.setClassName("com.example.polytb", ConfirmOrderActivity.class.getName());
		return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
	}
}
