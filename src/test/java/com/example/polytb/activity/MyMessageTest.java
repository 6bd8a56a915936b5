/*
 * Follows the unread message counts from my center into the messages screen and back.
 * fromMyCenter() opens a fresh home, switches to the my center tab, waits until its message dot
 * shows, and taps into the messages screen. It keeps the home's controller in lastHome so the test
 * can later bring that home back. The test reads the shipment messages once, checks on a second
 * visit that their badge has gone, opens the remaining kinds, and then expects my center's dot to
 * hide when the home is resumed.
 */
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
import org.robolectric.android.controller.ActivityController;

/** My messages: from My center, each kind's messages, read ones no longer counted. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

	@Test
	public void readShipmentMessagesNoLongerCountAsUnread() throws Exception {
		Jobs.logIn();
		MyMessageActivity messages = fromMyCenter();
		// A visible badge on the shipment kind means it starts with unread messages.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.mymessage_badgeview3).getVisibility());
		// The count is read as the second child of the row that holds the number view; that child
		// appears only once the counts arrive, hence the wait for two children.
		ViewGroup shipmentsRow = (ViewGroup) messages.findViewById(R.id.mymessage_order_num).getParent();
		Jobs.waitFor(() -> shipmentsRow.getChildCount() == 2);
		assertEquals("2", ((TextView) shipmentsRow.getChildAt(1)).getText().toString());
		ViewGroup couponsRow = (ViewGroup) messages.findViewById(R.id.mymessage_service_num).getParent();
		assertEquals("1", ((TextView) couponsRow.getChildAt(1)).getText().toString());
		// For the system kind, the number's parent is the row layout itself, which the test reads
		// as no count shown.
		assertEquals(R.id.mymessage_system_layout, ((View) messages.findViewById(R.id.mymessage_system_num).getParent()).getId()); // no badge
		messages.findViewById(R.id.mymessage_order_layout).performClick();
		MessageInfoActivity shipments = Jobs.next(messages, MessageInfoActivity.class);
		ListView list = (ListView) shipments.findViewById(R.id.messageinfo_list);
		Jobs.waitFor(() -> list.getAdapter() != null);
		assertEquals("发货提醒", ((TextView) shipments.findViewById(R.id.messageinfo_title)).getText().toString());
		// The list holds exactly the two messages the count showed before.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("您购买的南红玛瑙手串已发货", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.messageinfo_list_context)).getText().toString());

		// A fresh visit from my center reloads the counts now that the shipment messages have been
		// read.
		messages = fromMyCenter();
		assertEquals(View.GONE, messages.findViewById(R.id.mymessage_badgeview3).getVisibility());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.mymessage_badgeview4).getVisibility());
		// Each remaining kind is opened in turn, and its list's adapter is awaited so that load
		// finishes before the next kind is tapped.
		for (int kind : new int[] { R.id.mymessage_service_layout, R.id.mymessage_system_layout, R.id.mymessage_refund_layout }) {
			messages.findViewById(kind).performClick();
			ListView read = (ListView) Jobs.next(messages, MessageInfoActivity.class).findViewById(R.id.messageinfo_list);
			Jobs.waitFor(() -> read.getAdapter() != null);
		}
		// Walks the last home through pause, stop, restart, start and resume, as returning to it
		// would, so my center refreshes its dot.
		lastHome.pause().stop().restart().start().resume(); // back to My center: all read, its dot goes
		Jobs.waitFor(() -> lastHome.get().findViewById(R.id.mycenter_badgeview).getVisibility() == View.GONE);
	}

	/** The home of the last {@link #fromMyCenter()}. */
	private ActivityController<MainActivity> lastHome;

	/** Opens My center from the home's tab and taps its message entry once the unread counts are in. */
	private MyMessageActivity fromMyCenter() throws InterruptedException {
		// Each call replaces lastHome, so the end of the test resumes the home of the second
		// visit.
		lastHome = Jobs.home();
		MainActivity home = lastHome.get();
		home.findViewById(R.id.main_mycenter_btn).performClick();
		// The visible dot also serves as the sign that the unread counts have loaded, since the
		// messages screen is opened only after it.
		Jobs.waitFor(() -> home.findViewById(R.id.mycenter_badgeview) != null
				&& home.findViewById(R.id.mycenter_badgeview).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.mycenter_message_layout).performClick();
		return Jobs.next(home, MyMessageActivity.class);
	}
}
