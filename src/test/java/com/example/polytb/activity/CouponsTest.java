/*
 * Checks the wallet's coupon screens against the logged-in user's data. One test reads each state
 * tab of My coupons, opens a coupon's details and fetches the explanation page. The other takes
 * the 500 yuan coupon on offer and then tries to take it again. fromWallet opens MyWallet and
 * follows an item into the wanted screen. The tabs all fill the same notusecoupons_list, so tab
 * switches first and then rereads that list once the loading image is gone.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My coupons by state, a coupon's details, and getting the coupons on offer. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	@Test
	public void eachTabListsTheCouponsOfItsStateAndOneShowsItsDetails() throws Exception {
		Jobs.logIn();
		MyCouponsActivity coupons = fromWallet(R.id.mywallet_coupons_layout, MyCouponsActivity.class);
		String unused = String.join("|", tab(coupons, R.id.mycoupons_unusedbtn));
		// The joined tab text is the assertion message, so a failure shows everything the unused
		// tab listed.
		assertTrue(unused, !unused.contains("100元") && !unused.contains("200元"));
		assertTrue(tab(coupons, R.id.mycoupons_has_been_usedbtn).contains("100元 2026-01-01—2030-12-31"));
		// Comparing the whole list's toString checks that the invalid tab holds exactly this one
		// coupon, with its dates.
		assertEquals("[200元 2025-01-01—2025-12-31]", tab(coupons, R.id.mycoupons_invalidationbtn).toString());

		ListView list = coupons.findViewById(R.id.notusecoupons_list);
		// The list was last filled by the invalid tab, so its first row after the headers is the
		// expired 200 coupon whose details follow.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		MyCouponsInfoActivity info = Jobs.next(coupons, MyCouponsInfoActivity.class);
		assertEquals("200元", ((TextView) info.findViewById(R.id.mycouponsinfo_money)).getText());
		assertEquals("2025-01-01—2025-12-31", ((TextView) info.findViewById(R.id.mycouponsinfo_validity)).getText());
		assertEquals("已失效", ((TextView) info.findViewById(R.id.mycouponsinfo_status)).getText());

		coupons.findViewById(R.id.mycoupons_explain).performClick();
		CouponsExplainActivity explain = Jobs.next(coupons, CouponsExplainActivity.class);
		// Robolectric's WebView renders nothing, so the page at the last loaded URL is fetched and
		// its body searched for the rule.
		assertTrue(LearningClassInfoJobsTest.page(shadowOf((WebView) explain.findViewById(R.id.coupons_webview))
				.getLastLoadedUrl()).contains("每单限用一张"));
	}

	@Test
	public void aCouponGotIsAmongTheUnusedAndCannotBeGotTwice() throws Exception {
		Jobs.logIn();
		// The first get of the offer succeeds and the coupon must then show among the unused ones;
		// the second get must be refused.
		assertEquals("领取成功", Jobs.toastOf(getButton(fromWallet(R.id.mywallet_getcoupons_layout, GetCouponsActivity.class))));
		MyCouponsActivity coupons = fromWallet(R.id.mywallet_coupons_layout, MyCouponsActivity.class);
		assertTrue(tab(coupons, R.id.mycoupons_unusedbtn).contains("500元 2026-01-01—2030-12-31"));
		assertEquals("您已领取过该抵用劵",
				Jobs.toastOf(getButton(fromWallet(R.id.mywallet_getcoupons_layout, GetCouponsActivity.class))));
	}

	/** Opens the screen from the wallet's item. */
	private static <T extends android.app.Activity> T fromWallet(int item, Class<T> screen) {
		// setup runs create, start and resume, so the wallet's items have their click listeners
		// before the click.
		MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
		wallet.findViewById(item).performClick();
		return Jobs.next(wallet, screen);
	}

	/** The get button of the 500 yuan coupon on offer, once listed. */
	private static View getButton(GetCouponsActivity offers) throws InterruptedException {
		ListView list = offers.findViewById(R.id.get_coupons_list);
		// positionOf gives -1 until the 500 row is listed, so this waits for the offers to load
		// before the index is used.
		Jobs.waitFor(() -> AddressBookTest.positionOf(list, "500元") >= 0);
		return Jobs.rows(list).get(AddressBookTest.positionOf(list, "500元")).findViewById(R.id.get_coupons_list_getbtn);
	}

	/** Taps the tab and gives the texts of its coupons once listed. */
	private static List<String> tab(MyCouponsActivity coupons, int tab) throws InterruptedException {
		coupons.findViewById(tab).performClick();
		// settle lets the tab's click handler run first, so the wait does not pass on the previous
		// tab's already hidden loading image and read old rows.
		Jobs.settle();
		ListView list = coupons.findViewById(R.id.notusecoupons_list);
		Jobs.waitFor(() -> coupons.findViewById(R.id.notusecoupons_loadimg).getVisibility() == View.GONE);
		// Each row becomes one string of its texts, in list order.
		return Jobs.rows(list).stream().map(Jobs::texts).toList();
	}
}
