package com.example.polytb.activity;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.R;
import com.example.polytb.adapter.MyOrdertAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My orders: the tabs list the account's orders by state; cancelling and confirming receipt move them. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@Test
	public void cancelledOrderLeavesTheUnpaidTabAndAReceivedOneIsFinished() throws Exception {
		Jobs.logIn();
		ListView unpaid = open(1, R.id.wait_payment_list);
		MyOrdertAdapter rows = (MyOrdertAdapter) ((HeaderViewListAdapter) unpaid.getAdapter()).getWrappedAdapter();
		assertEquals("1", rows.formatMinuteString(90, "0")); // an online order's minutes left, of 60 to 119 s
		MyOrderInfoActivity info = Jobs.next(tap(unpaid, "2005"), MyOrderInfoActivity.class);
		assertEquals("待付款", text(info, R.id.myorderinfo_status));
		info.findViewById(R.id.myorderinfo_btn3).performClick(); // 取消订单
		assertEquals("取消订单成功", Jobs.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm)));
		assertEquals(-1, rowOf(open(1, R.id.wait_payment_list), "2005"));

		info = Jobs.next(tap(open(2, R.id.wait_receiving_list), "2002"), MyOrderInfoActivity.class);
		assertEquals("确认收货", text(info, R.id.myorderinfo_btn5));
		info.findViewById(R.id.myorderinfo_btn5).performClick();
		assertEquals("确认收货成功", Jobs.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm)));
		ListView finished = open(4, R.id.alreadyfinish_list);
		assertEquals("已完成", text(finished.getAdapter().getView(rowOf(finished, "2002"), null, finished), R.id.myorder_list_status));
	}

	/** Opens My orders on a tab as My center does and gives the tab's list once it has loaded. */
	static ListView open(int tab, int listId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("MyOrderSwitch", tab);
		ListView list = (ListView) Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get().findViewById(listId);
		Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The position of the row that shows that order number, -1 when none. */
	static int rowOf(ListView list, String orderid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView number = list.getAdapter().getView(i, null, list).findViewById(R.id.myorder_list_orderid);
			if (number != null && number.getText().toString().endsWith("：" + orderid)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row of that order and gives the activity the list is on. */
	static Activity tap(ListView list, String orderid) {
		int row = rowOf(list, orderid);
		assertTrue("no row of order " + orderid, row >= 0);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		return (Activity) list.getContext();
	}
}
