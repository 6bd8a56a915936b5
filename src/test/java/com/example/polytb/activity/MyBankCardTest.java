/*
 * Manages bank cards through MyBankCardActivity and AddBankCardActivity, logging in before each
 * test. The add test fills the form, picks a bank from the dialog and saves. It then reopens the
 * card list, finds the card by its unspaced number, deletes it through a long click and the
 * confirm dialog, and checks both the open list and a rebuilt one. listOf waits for the list's
 * adapter; numbers and text build row views through the adapter to read them.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My bank cards: adding a card and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardTest {

	/**
	 * Runs before each test, so both start logged in.
	 */
	@Before
	public void logIn() throws Exception {
		Jobs.logIn();
	}

	@Test
	public void addedCardIsListedWithoutSpacesAndDeletedLeavesTheList() throws Exception {
		MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		cards.findViewById(R.id.mybankcard_add).performClick();
		AddBankCardActivity add = Jobs.next(cards, AddBankCardActivity.class);
		((EditText) add.findViewById(R.id.addbankcard_name)).setText("李四");
		EditText number = (EditText) add.findViewById(R.id.addbankcard_account);
		number.setText("6225880123456783");
		// The number field formats its text into groups of four digits as it is set.
		assertEquals("6225 8801 2345 6783", number.getText().toString());
		add.findViewById(R.id.addbankcard_select_bankname_layout).performClick();
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lsit);
		// Picks position 15 of the bank dialog's list, passed as both position and id.
		banks.performItemClick(null, 15, 15);
		((EditText) add.findViewById(R.id.addbankcard_branch_bank)).setText("深圳福田支行");
		assertEquals("添加成功", Jobs.toastOf(add.findViewById(R.id.addbankcard_save)));

		// A newly built list screen shows the saved card read back.
		ListView list = listOf(Robolectric.buildActivity(MyBankCardActivity.class).setup().get());
		// The list shows the number without the spaces the input field added.
		int row = numbers(list).indexOf("6225880123456783");
		assertEquals("招商银行", text(list, row, R.id.withdraw_bank_name));
		// The long-click listener is called directly with a null view, opening the delete confirm
		// dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		assertEquals("删除成功", Jobs.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_payment)));
		// The list already on screen drops the card, and a freshly built screen no longer shows it
		// either.
		assertFalse(numbers(list).contains("6225880123456783"));
		assertFalse(numbers(listOf(Robolectric.buildActivity(MyBankCardActivity.class).setup().get()))
				.contains("6225880123456783"));
	}

	@Test
	public void cardWithoutHolderOrNumberIsRefused() throws Exception {
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		// The holder's name is checked before the number, so only the number's prompt shows once
		// the name is filled.
		assertEquals("请填写姓名", Jobs.toastOf(add.findViewById(R.id.addbankcard_save)));
		((EditText) add.findViewById(R.id.addbankcard_name)).setText("李四");
		assertEquals("请填卡号", Jobs.toastOf(add.findViewById(R.id.addbankcard_save)));
	}

	private static ListView listOf(MyBankCardActivity cards) throws InterruptedException {
		ListView list = (ListView) cards.findViewById(R.id.mybankcard_list);
		// The adapter is set once the cards have loaded; reading rows before then would find no
		// adapter.
		Jobs.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** The card numbers the list shows. */
	private static List<String> numbers(ListView list) {
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			numbers.add(text(list, i, R.id.withdraw_bank_account));
		}
		return numbers;
	}

	private static String text(ListView list, int row, int id) {
		// Each call inflates the row anew through getView with no recycled view.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
