/*
 * Covers invoice titles as listed by SelectInvoiceActivity: adding one through NewInvoiceActivity,
 * renaming and deleting it through the row dialog, and choosing one for an order. The loaded
 * helper waits until the list either has an adapter or has shown its empty-list toast. Toasts are
 * therefore reset before each list opens, so an older toast cannot end that wait early. Row
 * lookups reuse AddressBookTest's helpers for the marked row, the position of a title and the
 * dialog taps.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Invoice titles: listing, adding, changing and deleting them, and choosing one for an order. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitlesTest {

	@Test
	public void aNewDefaultTitleIsListedChangedAndDeleted() throws Exception {
		Jobs.logIn();
		SelectInvoiceActivity list = add(fromMyInformation(), "示例公司一", true);
		// markedRow gives the title of the row showing the default image; ticking the default box
		// when adding makes this title the marked one.
		assertEquals("示例公司一", markedRow(list));
		AddressBookTest.tapInDialog(list, "示例公司一", R.id.dialog_delete_modfiy);
		ModifyInvoiceActivity modify = Jobs.next(list, ModifyInvoiceActivity.class);
		((EditText) modify.findViewById(R.id.modifyinvoice_text)).setText("示例公司二");
		assertEquals("提交成功", Jobs.toastOf(modify.findViewById(R.id.modifyinvoice_save)));
		// Reset before the list reopens, so loaded waits for this list's own adapter or empty
		// toast.
		ShadowToast.reset();
		list = loaded(Jobs.next(modify, SelectInvoiceActivity.class));
		// -1 means no row shows the old title any more after the rename.
		assertEquals(-1, positionOf(list, "示例公司一"));
		assertEquals("示例公司二", markedRow(list)); // still the default

		AddressBookTest.tapInDialog(list, "示例公司二", R.id.dialog_delete_delete);
		// Deletion reports back asynchronously, so the test waits for its toast rather than
		// reading it at once.
		Jobs.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reopened from My information so the check reads a freshly loaded list, not the one
		// already on screen.
		assertEquals(-1, positionOf(fromMyInformation(), "示例公司二"));
	}

	@Test
	public void theTitleChosenForAnOrderIsHandedBackToIt() throws Exception {
		Jobs.logIn();
		add(fromMyInformation(), "示例公司三", false);
		ConfirmOrderActivity order = AddressBookTest.newOrder();
		// Clears earlier toasts so loaded, run when the invoice screen opens from the order, sees
		// only its own.
		ShadowToast.reset();
		order.findViewById(R.id.order_invoice_layout).performClick();
		SelectInvoiceActivity list = loaded(Jobs.next(order, SelectInvoiceActivity.class));
		// choose taps the row with the title and gives the order screen it returns to, which must
		// now show that title.
		order = AddressBookTest.choose(list, list.findViewById(R.id.selectinvoice_list), "示例公司三");
		assertEquals("示例公司三", ((TextView) order.findViewById(R.id.order_add_invoice_invoicetext)).getText());
	}

	@Test
	public void anEmptyTitleIsRefused() throws Exception {
		Jobs.logIn();
		SelectInvoiceActivity list = add(fromMyInformation(), "示例公司四", false);
		list.findViewById(R.id.selectinvoice_add_btn).performClick();
		NewInvoiceActivity form = Jobs.next(list, NewInvoiceActivity.class);
		// Saving a new form with no title is refused with the prompt to enter one.
		assertEquals("请输入发票抬头", Jobs.toastOf(form.findViewById(R.id.newinvoice_save)));

		AddressBookTest.tapInDialog(list, "示例公司四", R.id.dialog_delete_modfiy);
		ModifyInvoiceActivity modify = Jobs.next(list, ModifyInvoiceActivity.class);
		((EditText) modify.findViewById(R.id.modifyinvoice_text)).setText("");
		assertEquals("提交失败", Jobs.toastOf(modify.findViewById(R.id.modifyinvoice_save)));
		assertTrue(positionOf(fromMyInformation(), "示例公司四") >= 0);
	}

	/** The invoice titles opened from My information, once loaded. */
	private static SelectInvoiceActivity fromMyInformation() throws InterruptedException {
		MyInformationActivity information = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		ShadowToast.reset();
		information.findViewById(R.id.myinformation_myinvoice_layout).performClick();
		return loaded(Jobs.next(information, SelectInvoiceActivity.class));
	}

	/** The list once it shows the titles or says there are none (toasts reset before it opened). */
	private static SelectInvoiceActivity loaded(SelectInvoiceActivity list) throws InterruptedException {
		// Either condition ends the wait: an adapter is set when titles exist, and the empty toast
		// shows when there are none.
		Jobs.waitFor(() -> ((ListView) list.findViewById(R.id.selectinvoice_list)).getAdapter() != null
				|| "发票抬头为空".equals(ShadowToast.getTextOfLatestToast()));
		return list;
	}

	/** Adds a title through the new invoice screen; gives the list it opens. */
	private static SelectInvoiceActivity add(SelectInvoiceActivity list, String title, boolean isDefault) throws Exception {
		list.findViewById(R.id.selectinvoice_add_btn).performClick();
		NewInvoiceActivity form = Jobs.next(list, NewInvoiceActivity.class);
		((EditText) form.findViewById(R.id.newinvoice_text)).setText(title);
		if (isDefault) {
			// Ticking the set box makes the new title the default, shown as the marked row.
			form.findViewById(R.id.newinvoice_set).performClick();
		}
		assertEquals("提交成功", Jobs.toastOf(form.findViewById(R.id.newinvoice_save)));
		// Clears the save toast and any older one before loaded waits on the list that opens next.
		ShadowToast.reset();
		return loaded(Jobs.next(form, SelectInvoiceActivity.class));
	}

	private static String markedRow(SelectInvoiceActivity list) {
		// Reads the marked row by the selectinvoice_list_img view of each row.
		return AddressBookTest.markedRow(list.findViewById(R.id.selectinvoice_list), R.id.selectinvoice_list_img);
	}

	private static int positionOf(SelectInvoiceActivity list, String title) {
		return AddressBookTest.positionOf(list.findViewById(R.id.selectinvoice_list), title);
	}
}
