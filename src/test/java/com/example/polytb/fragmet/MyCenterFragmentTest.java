/*
 * Drives the home activity under Robolectric to its my-center tab and checks that page: the
 * signed-in user's name and grade, the activity each entry row starts, the call behind contact-us,
 * that two badges equal the row counts of the lists they open, and cache clearing followed by
 * log-out. myCenter is the shared entry: it builds the home through Jobs.home, taps the tab and
 * waits until content_frame holds a MyCenterFragment. The badge test then reads that fragment's
 * fields directly, which works because the test sits in the fragment's own package. Each test
 * signs a user in with Jobs.logIn or Jobs.register before building the home.
 */
package com.example.polytb.fragmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.activity.AboutApplicationActivity;
import com.example.polytb.activity.AboutPolyTbActivity;
import com.example.polytb.activity.AgentActivity;
import com.example.polytb.activity.LoginActivty;
import com.example.polytb.activity.MyCollectActivity;
import com.example.polytb.activity.MyCouponsActivity;
import com.example.polytb.activity.MyInformationActivity;
import com.example.polytb.activity.MyKamPoActivity;
import com.example.polytb.activity.MyMessageActivity;
import com.example.polytb.activity.MyOrderActivity;
import com.example.polytb.activity.MyWallet;
import com.example.polytb.model.MyReleasedInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/** My center, the home's last tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {

	/**
	 * JUnit runs this once before any test of the class, so Backend.start is not repeated for each
	 * test.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	/** The home, once settled, with my center's tab tapped. */
	public static ActivityController<MainActivity> myCenter() throws InterruptedException {
		ActivityController<MainActivity> controller = Jobs.home();
		MainActivity home = controller.get();
		home.findViewById(R.id.main_mycenter_btn).performClick();
		// The check is on the fragment's type, so a fragment already in content_frame before the
		// click cannot end the wait early.
		Jobs.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyCenterFragment);
		// The controller is returned rather than the activity, so callers can drive the lifecycle,
		// as the log-out test does to come back to the home.
		return controller;
	}

	@Test
	public void showsTheUserAndOpensEachEntry() throws Exception {
		Jobs.logIn();
		MainActivity home = myCenter().get();
		assertEquals("示例用户", ((TextView) home.findViewById(R.id.my_center_name)).getText().toString());
		assertEquals("普通会员", ((TextView) home.findViewById(R.id.my_center_grade)).getText().toString());

		// entries and pages are parallel arrays: a click on entries[i] must start pages[i]. An
		// added row needs its activity at the same index. Both wallet rows are checked, and the
		// second one must open MyCouponsActivity.
		int[] entries = { R.id.my_center_loginlayout, R.id.mycenter_allorder_layout, R.id.mycenter_wallet_layout,
				R.id.mycenter_wallet_layout2, R.id.mycenter_message_layout, R.id.mycenter_collect_layout,
				R.id.mycenter_aboutpolytb_layout, R.id.mycenter_about_application_layout, R.id.mycenter_agent_layout,
				R.id.mycenter_kam_po_layout };
		Class<?>[] pages = { MyInformationActivity.class, MyOrderActivity.class, MyWallet.class,
				MyCouponsActivity.class, MyMessageActivity.class, MyCollectActivity.class, AboutPolyTbActivity.class,
				AboutApplicationActivity.class, AgentActivity.class, MyKamPoActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is matched
			// against its own start and not an earlier one.
			assertEquals(pages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		home.findViewById(R.id.mycenter_contact_us_layout).performClick();
		// Contact-us opens a dialog, and its first service entry is the one expected to place the
		// call.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_service_1).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Uri equality compares the string forms, so the data must be exactly this tel: string.
		assertEquals(Uri.parse("tel:4000123456"), call.getData());
	}

	@Test
	public void countsAreThoseOfTheListsTheyOpen() throws Exception {
		Jobs.logIn();
		MainActivity home = myCenter().get();
		MyCenterFragment center = (MyCenterFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The waits and reads below use the fragment's package-visible badge fields.
		Jobs.waitFor(() -> center.badgeView5.getVisibility() == View.VISIBLE); // the last of the counts

		// The first order column opens MyOrderActivity, and its wait_payment_list is the list
		// compared with badge 1.
		home.findViewById(R.id.mycenter_allorder_layout1).performClick();
		ListView unpaid = (ListView) Jobs.next(home, MyOrderActivity.class).findViewById(R.id.wait_payment_list);
		Jobs.waitFor(() -> rows(unpaid) > 0);
		// rows leaves out header and footer views, so, for example, three unpaid orders plus a
		// loading footer must give the badge text 3.
		assertEquals(String.valueOf(rows(unpaid)), center.badgeView1.getText().toString());

		home.findViewById(R.id.mycenter_kam_po_layout).performClick();
		MyKamPoActivity posts = Jobs.next(home, MyKamPoActivity.class);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 0 names the pager's first page.
		String page = "android:switcher:" + R.id.kam_po_viewpager + ":0"; // the posts released
		// The fragment can be found by its tag before its view exists, so both are checked before
		// findViewById.
		Jobs.waitFor(() -> posts.getSupportFragmentManager().findFragmentByTag(page) != null
				&& posts.getSupportFragmentManager().findFragmentByTag(page).getView() != null);
		ListView released = (ListView) posts.getSupportFragmentManager().findFragmentByTag(page).getView()
				.findViewById(R.id.my_released_list);
		Jobs.waitFor(() -> rows(released) > 0);
		int replies = 0; // each released post's replies from others
		// The adapter's positions include header views, so the loop starts after them and stops
		// before the footers. This way getItem(i) is always a data row.
		for (int i = released.getHeaderViewsCount(); i < released.getAdapter().getCount() - released.getFooterViewsCount(); i++) {
			// ArticleCount is a string and is parsed before adding. For example, posts with 2 and
			// 3 replies give 5, which badge 5 must show.
			replies += Integer.parseInt(((MyReleasedInfo) released.getAdapter().getItem(i)).ArticleCount);
		}
		assertEquals(String.valueOf(replies), center.badgeView5.getText().toString());
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts as 0 rows, so waits made before the data arrives
		// return false instead of throwing.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void clearsTheCacheAndAfterLoggingOutShowsTheLoginEntry() throws Exception {
		Jobs.register("111111");
		// The file goes into FileUtils.SDPATH, the folder whose size the cache row shows and
		// clears.
		File cached = new File(FileUtils.SDPATH, "cached.png");
		// The folder may not exist yet in the test's file system, so it is made first.
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// Only the size matters: 2048 zero bytes make the shown cache size differ from "0M".
			out.write(new byte[2048]);
		}
		ActivityController<MainActivity> controller = myCenter();
		MainActivity home = controller.get();
		TextView cache = (TextView) home.findViewById(R.id.mycenter_cache_number_text);
		assertNotEquals("0M", cache.getText().toString());
		assertEquals("清除缓存成功", Jobs.toastOf(home.findViewById(R.id.mycenter_cache_layout)));
		assertEquals("0M", cache.getText().toString());
		assertFalse(cached.exists());
		// A second tap on the emptied cache must give the no-cache message, not another success.
		assertEquals("已没有缓存", Jobs.toastOf(home.findViewById(R.id.mycenter_cache_layout)));

		home.findViewById(R.id.my_center_loginlayout).performClick();
		MyInformationActivity information = Jobs.next(home, MyInformationActivity.class);
		information.findViewById(R.id.myinformation_exit).performClick();
		// The exit needs confirming in a dialog. LoginActivty is then started by the information
		// activity, so the intent is read from its shadow and not from the home's.
		ShadowDialog.getLatestDialog().findViewById(R.id.my_center_exit_ok).performClick();
		assertEquals(LoginActivty.class.getName(),
				shadowOf(information).getNextStartedActivity().getComponent().getClassName());
		// The visibility checks come only after the home has gone through pause, stop, restart,
		// start and resume.
		controller.pause().stop().restart().start().resume(); // back to the home
		assertEquals(View.VISIBLE, home.findViewById(R.id.my_center_unlogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.my_center_loginlayout).getVisibility());
	}
}
