/*
 * Follows an offline transfer for unpaid order 2001. The order is tapped in the unpaid tab through
 * the MyOrdersTest helpers, and the transfer page is filled in and sent. The order's transaction
 * records must then show the sent serial number and the bank left selected by default.
 */
package com.example.polytb.activity;

import static com.example.polytb.activity.MyOrdersTest.open;
import static com.example.polytb.activity.MyOrdersTest.tap;
import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order info of an unpaid offline order: the transfer is sent and shows as the order's transaction record. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoTransferTest {

	@Test
	public void sentTransferShowsInTheTransactionCode() throws Exception {
		Jobs.logIn();
		// open(1, ...) opens my orders on the unpaid tab once its list has rows; tap finds the row
		// of order 2001, fails if there is none, and taps it.
		MyOrderInfoActivity info = Jobs.next(tap(open(1, R.id.wait_payment_list), "2001"), MyOrderInfoActivity.class);
		assertEquals("订单号：2001", text(info, R.id.myorderinfo_orderid));
		assertEquals("南红玛瑙手串", text(info, R.id.myorderinfo_productname));

		info.findViewById(R.id.myorderinfo_btn2).performClick(); // 线下转款
		ChanneOfflineActivity transfer = Jobs.next(info, ChanneOfflineActivity.class);
		Spinner banks = transfer.findViewById(R.id.channeoffline_spinner);
		Jobs.waitFor(() -> banks.getAdapter() != null);
		// The first bank in the spinner stays selected, so it is the one the record must name
		// later.
		assertEquals("中国工商银行", banks.getAdapter().getItem(0));
		// Sending without a serial number is refused before anything else is checked.
		assertEquals("请输入流水号", Jobs.toastOf(transfer.findViewById(R.id.channeoffline_confirm)));
		((EditText) transfer.findViewById(R.id.channeoffline_code)).setText("TX20261216");
		((EditText) transfer.findViewById(R.id.channeoffline_name)).setText("张三");
		assertEquals("提交成功，请等待平台确认", Jobs.toastOf(transfer.findViewById(R.id.channeoffline_confirm)));

		// The query button opens the transaction records of the same order, whose first row must
		// be the transfer just sent.
		info.findViewById(R.id.myorderinfo_querycode).performClick();
		ListView records = Jobs.next(info, TransactionCodeActivity.class).findViewById(R.id.transaction_list);
		Jobs.waitFor(() -> records.getAdapter() != null);
		View record = records.getAdapter().getView(0, null, records);
		assertEquals("流水号：TX20261216", text(record, R.id.transaction_list_code));
		assertEquals("交易方式：中国工商银行", text(record, R.id.transaction_list_bank));
	}
}
