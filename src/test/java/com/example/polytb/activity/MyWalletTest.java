/*
 * Exercises the wallet screens of a logged-in user: the wallet's balance and entry rows,
 * withdrawing through the balance and withdraw pages, and the withdrawal records. balance() reads
 * the amount from the balance page once it has the form of a yen amount with two decimals, and
 * parses it as a BigDecimal, so a withdrawal can be checked by exact subtraction. openWithdraw(),
 * pickCard() and confirm() follow the path the app itself takes. The balance page starts the
 * withdraw page, the card list returns a card, and the confirm dialog shows the answer.
 */
package com.example.polytb.activity;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** The wallet: the balance, withdrawing to a bank card and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

	/**
	 * Logs in before every test, since each wallet screen loads the account's data.
	 */
	@Before
	public void logIn() throws Exception {
		Jobs.logIn();
	}

	@Test
	public void walletShowsTheBalanceAndOpensItsEntries() throws Exception {
		MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
		TextView remaining = (TextView) wallet.findViewById(R.id.mywallet_remaining_text);
		// Waits for a positive amount: the leading digit 1 to 9 rules out ￥0.00, and the pattern
		// rules out any text shown before the balance loads.
		Jobs.waitFor(() -> remaining.getText().toString().matches("￥[1-9]\\d*\\.\\d\\d"));
		// The two arrays are paired by index: each entry row must start the activity in the same
		// slot of opened.
		int[] entries = { R.id.mywallet_remaining_layout, R.id.mywallet_withdrawal_layout,
				R.id.mywallet_coupons_layout, R.id.mywallet_getcoupons_layout };
		Class<?>[] opened = { RemainingBalanceActivity.class, WithdrawalRecordActivity.class,
				MyCouponsActivity.class, GetCouponsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			wallet.findViewById(entries[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void withdrawalLowersTheBalanceAndShowsUnderReview() throws Exception {
		// Read before the withdraw page opens, so the difference after confirming is exactly the
		// amount withdrawn.
		BigDecimal before = balance();
		ActivityController<WithdrawActivity> withdraw = openWithdraw();
		pickCard(withdraw);
		assertEquals("中国银行", ((TextView) withdraw.get().findViewById(R.id.withdraw_bank_name)).getText().toString());

		((EditText) withdraw.get().findViewById(R.id.withdraw_getmoney)).setText("200");
		assertEquals("提现申请已提交，请等待审核", confirm(withdraw.get()));
		// BigDecimal.equals compares scale as well as value: 1000.00 minus 200 gives 800.00 with
		// scale 2, which equals the next balance only if it is also parsed from text with two
		// decimals.
		assertEquals(before.subtract(new BigDecimal("200")), balance());

		// A new records page opens on its under-review list, where the request just made is
		// expected in the first row.
		WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
		ListView underReview = (ListView) records.findViewById(R.id.withdrawalrecord_list);
		Jobs.waitFor(() -> underReview.getAdapter() != null);
		android.view.View row = underReview.getAdapter().getView(0, null, underReview);
		assertEquals("-200", text(row, R.id.withdrawalrecord_list_money));
		assertEquals("审核中", text(row, R.id.withdrawalrecord_list_status));
	}

	@Test
	public void withdrawalWithoutAmountOrOverTheBalanceIsRefused() throws Exception {
		ActivityController<WithdrawActivity> withdraw = openWithdraw();
		// Confirming before a card or amount is chosen shows the empty-amount message straight
		// from the button, without reaching the dialog.
		assertEquals("输入金额为空！", Jobs.toastOf(withdraw.get().findViewById(R.id.withdraw_confirmbtn)));
		pickCard(withdraw);
		((EditText) withdraw.get().findViewById(R.id.withdraw_getmoney)).setText("99999999");
		assertEquals("提现超出余额,重新输入", confirm(withdraw.get()));
	}

	@Test
	public void recordsListCompletedWithdrawalsAndOpenTheirDetails() throws Exception {
		WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
		// Switches to the finished tab, whose list view exists only after the switch; hence the
		// null check in the wait.
		records.findViewById(R.id.withdrawalrecord_finish).performClick();
		Jobs.waitFor(() -> records.findViewById(R.id.withdrawalrecordtwo_list) != null
				&& ((ListView) records.findViewById(R.id.withdrawalrecordtwo_list)).getAdapter() != null);
		ListView done = (ListView) records.findViewById(R.id.withdrawalrecordtwo_list);
		// Taps the first completed record, with position and id both 0.
		done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
		WithdrawalRecordInfoActivity info = Jobs.next(records, WithdrawalRecordInfoActivity.class);
		assertEquals("-300.00", text(info.getWindow().getDecorView(), R.id.withdrawalrecordinfo_money));
		assertEquals("银行卡号：6216610200016587010", text(info.getWindow().getDecorView(), R.id.withdrawalrecordinfo_account));
		assertEquals("交易成功", text(info.getWindow().getDecorView(), R.id.withdrawalrecordinfo_trade_text));
	}

	/** The balance page, once it shows the balance the server has. */
	private static RemainingBalanceActivity balancePage() throws InterruptedException {
		RemainingBalanceActivity page = Robolectric.buildActivity(RemainingBalanceActivity.class).setup().get();
		TextView money = (TextView) page.findViewById(R.id.remainingbalance_money);
		// Unlike the wallet check, zero is accepted here, so a balance of ￥0.00 still counts as
		// loaded.
		Jobs.waitFor(() -> money.getText().toString().matches("￥\\d+\\.\\d\\d"));
		return page;
	}

	private static BigDecimal balance() throws InterruptedException {
		// substring(1) drops the one-character currency sign before parsing.
		return new BigDecimal(text(balancePage().getWindow().getDecorView(), R.id.remainingbalance_money).substring(1));
	}

	/** The withdraw page as the balance page opens it. */
	private static ActivityController<WithdrawActivity> openWithdraw() throws InterruptedException {
		RemainingBalanceActivity page = balancePage();
		page.findViewById(R.id.remainingbalance_withdraw_btn).performClick();
		// The withdraw page is built from the intent the balance page started, so it gets whatever
		// extras that page passes.
		return Robolectric.buildActivity(WithdrawActivity.class, shadowOf(page).getNextStartedActivity()).setup();
	}

	/** Picks the first of the user's bank cards, as the withdraw page asks for it, and comes back. */
	private static void pickCard(ActivityController<WithdrawActivity> withdraw) throws InterruptedException {
		withdraw.get().findViewById(R.id.withdraw_select_cardnum_layout).performClick();
		MyBankCardActivity cards = Jobs.next(withdraw.get(), MyBankCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.mybankcard_list);
		Jobs.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Tapping a card must finish the card list, which is how the choice returns to the
		// withdraw page.
		assertTrue(cards.isFinishing());
		// Pausing and resuming the withdraw page lets it pick up the chosen card, as it would when
		// the card list closes.
		withdraw.pause().resume();
	}

	/** Taps confirm, then confirm in the dialog, and gives the answer shown. */
	private static String confirm(Activity withdraw) throws InterruptedException {
		withdraw.findViewById(R.id.withdraw_confirmbtn).performClick();
		// The answer is taken from the dialog's confirm button through Jobs.toastOf.
		return Jobs.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_payment));
	}
}
