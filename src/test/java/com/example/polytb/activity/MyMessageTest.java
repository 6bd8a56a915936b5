package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My messages: from My center, each kind's messages, read ones no longer counted. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

	@Test
	public void readShipmentMessagesNoLongerCountAsUnread() throws Exception {
		Jobs.logIn();
		MyMessageActivity messages = fromMyCenter();
		assertEquals(View.VISIBLE, messages.findViewById(R.id.mymessage_badgeview3).getVisibility());
		ViewGroup shipmentsRow = (ViewGroup) messages.findViewById(R.id.mymessage_order_num).getParent();
		Jobs.waitFor(() -> shipmentsRow.getChildCount() == 2);
		assertEquals("2", ((TextView) shipmentsRow.getChildAt(1)).getText().toString());
		messages.findViewById(R.id.mymessage_order_layout).performClick();
		MessageInfoActivity shipments = Jobs.next(messages, MessageInfoActivity.class);
		ListView list = (ListView) shipments.findViewById(R.id.messageinfo_list);
		Jobs.waitFor(() -> list.getAdapter() != null);
		assertEquals("发货提醒", ((TextView) shipments.findViewById(R.id.messageinfo_title)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("您购买的南红玛瑙手串已发货", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.messageinfo_list_context)).getText().toString());

		messages = fromMyCenter();
		assertEquals(View.GONE, messages.findViewById(R.id.mymessage_badgeview3).getVisibility());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.mymessage_badgeview4).getVisibility());
	}

	/** Opens My center from the home's tab and taps its message entry once the unread counts are in. */
	private static MyMessageActivity fromMyCenter() throws InterruptedException {
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_mycenter_btn).performClick();
		Jobs.waitFor(() -> home.findViewById(R.id.mycenter_badgeview) != null
				&& home.findViewById(R.id.mycenter_badgeview).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.mycenter_message_layout).performClick();
		return Jobs.next(home, MyMessageActivity.class);
	}
}
