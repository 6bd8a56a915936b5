/*
 * Checks the product details screen against the backend started for the class. Opened from the
 * home's recommended list, it must show the product's name, price, brand, picture, video and
 * parameters. The other tests open it with intent extras, as other screens do. A logged-in user's
 * collect toggle and questions must persist across new screens, and an item added to the cart must
 * raise the home's cart count. A flash-sale product opened by its own id must share through a
 * chooser. open() builds the activity with an explicit component so the given extras reach it.
 */
package com.example.polytb.activity;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;

/** Product details, opened from the recommended list (or as other screens open it), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsCatalogueTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void recommendedProductShowsItsDetailsPicturesVideoAndParameters() throws Exception {
		MainActivity home = Jobs.home().get();
		ListView list = (ListView) home.findViewById(R.id.recommended_list);
		// Waits for the loaded list; the product tapped is the first row after the header views.
		Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first, list.getItemIdAtPosition(first));
		ProductDetailsActivity details = Jobs.next(home, ProductDetailsActivity.class);
		// Details load after the activity starts, so the name is awaited before the other fields
		// are read.
		Jobs.waitFor(() -> text(details, R.id.product_details_name).equals("冰种翡翠手镯"));
		assertEquals("¥12800", text(details, R.id.product_details_newprice));
		assertEquals("翠玉坊", text(details, R.id.product_details_brandname));
		// The picture pager shows position over count, so 1/1 means this product has one picture.
		assertEquals("1/1", text(details, R.id.product_details_num_page));

		details.findViewById(R.id.product_details_full_screen).performClick();
		ImageBrowserActivity browser = Jobs.next(details, ImageBrowserActivity.class);
		Jobs.waitFor(() -> text(browser, R.id.imagebrowser_num).equals("1/1"));

		details.findViewById(R.id.product_details_play).performClick();
		VideoViewPaly video = Jobs.next(details, VideoViewPaly.class);
		String path = shadowOf((VideoView) video.findViewById(R.id.surface_view)).getVideoURIString();
		assertEquals("http://files.example/video/101.mp4", path);
		// Fetches the video URL itself, so the test proves the file is served as MP4 and not only
		// named so.
		HttpURLConnection file = (HttpURLConnection) new URL(path).openConnection();
		assertEquals(200, file.getResponseCode());
		assertEquals("video/mp4", file.getContentType());

		details.findViewById(R.id.product_details_parameter_layout).performClick();
		ProductInfoParameterActivity parameters = Jobs.next(details, ProductInfoParameterActivity.class);
		Jobs.waitFor(() -> parameters.findViewById(R.id.product_parameter_layout) != null
				&& parameters.findViewById(R.id.product_parameter_layout).getVisibility() == View.VISIBLE);
		assertEquals("冰种翡翠手镯", text(parameters, R.id.product_details_proname));
	}

	@Test
	public void collectingFollowsTheServerAndQuestionsMustNotBeEmpty() throws Exception {
		Jobs.logIn();
		// Opened by the product id extra, as other screens open it.
		ProductDetailsActivity details = open(new Intent().putExtra("id", "104"));
		Jobs.waitFor(() -> text(details, R.id.product_details_name).equals("南红玛瑙手串"));
		assertEquals("收藏成功", Jobs.toastOf(details.findViewById(R.id.product_details_collect_iv)));
		assertEquals("已收藏", text(details, R.id.product_details_collect_text));
		// A fresh screen must read the collected state from the server, not from the first screen.
		ProductDetailsActivity again = open(new Intent().putExtra("id", "104"));
		Jobs.waitFor(() -> text(again, R.id.product_details_collect_text).equals("已收藏"));
		assertEquals("已取消收藏", Jobs.toastOf(again.findViewById(R.id.product_details_collect_iv)));
		assertEquals("收藏", text(again, R.id.product_details_collect_text));

		// Jobs.settle lets pending work finish before the question dialog is used.
		Jobs.settle();
		// A question of only spaces is refused as empty.
		assertEquals("提问信息不可为空！", Jobs.toastOf(ask(again, "  ")));
		ask(again, "能开发票吗？").performClick();
		// After sending, the count line reads one question, and the question's time must start
		// with today's date in year-month-day form.
		Jobs.waitFor(() -> text(again, R.id.product_details_questionsnum).equals("(1条问答信息)"));
		assertTrue(text(again, R.id.question_layout_time).startsWith(
				new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		// A third screen reloads the count, showing that the question was stored.
		ProductDetailsActivity third = open(new Intent().putExtra("id", "104"));
		Jobs.waitFor(() -> text(third, R.id.product_details_questionsnum).equals("(1条问答信息)"));
	}

	@Test
	public void addingToTheCartShowsInTheHomesCount() throws Exception {
		Jobs.logIn();
		ProductDetailsActivity details = open(new Intent().putExtra("id", "102"));
		Jobs.waitFor(() -> text(details, R.id.product_details_name).equals("糯种翡翠平安扣"));
		details.findViewById(R.id.product_details_shoppingcart).performClick();
		Jobs.next(details, ShoppingCartActivity.class);
		// Lets the add-to-cart work finish before a new home reads the count.
		Jobs.settle();
		MainActivity home = Jobs.home().get();
		TextView badge = badgeOf(home);
		// The badge must be visible and read 1, for the one item added here.
		Jobs.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
	}

	@Test
	public void flashSaleProductByItsIdSharesAndServiceIsOffline() throws Exception {
		Jobs.logIn();
		// The spid extra, not id, opens the product as a flash-sale item.
		ProductDetailsActivity details = open(new Intent().putExtra("spid", "201"));
		Jobs.waitFor(() -> text(details, R.id.product_details_name).equals("和田玉籽料吊坠"));
		assertEquals("¥6800", text(details, R.id.product_details_newprice));
		assertEquals("库存3", text(details, R.id.product_details_num));

		details.findViewById(R.id.product_details_share).performClick();
		// Sharing starts a system chooser whose wrapped intent carries the product name as its
		// subject.
		Intent sheet = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		assertEquals("和田玉籽料吊坠", sheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
		// The contact button only shows a toast that service is offline.
		assertEquals("客服暂不在线", Jobs.toastOf(details.findViewById(R.id.product_details_contact)));
	}

	/**
	 * setClassName makes the caller's intent explicit for this app's package, so Robolectric
	 * builds the activity with the caller's extras.
	 */
	static ProductDetailsActivity open(Intent intent) {
		return Robolectric.buildActivity(ProductDetailsActivity.class,
				intent.setClassName("com.example.polytb", ProductDetailsActivity.class.getName())).setup().get();
	}

	/** Types a question into the question dialog and gives its confirm button. */
	private static View ask(ProductDetailsActivity details, String question) {
		details.findViewById(R.id.product_details_questions_btn).performClick();
		// The question dialog reuses the ids of the user-info input and its confirm button.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.modifyuserinfo_input)).setText(question);
		return dialog.findViewById(R.id.modifyuserinfo_confirm);
	}

	private static TextView badgeOf(MainActivity home) {
		// The count is the first TextView sibling of the cart view in its parent; the test fails
		// if there is none.
		View cart = home.findViewById(R.id.main_shoppingcart);
		android.view.ViewGroup parent = (android.view.ViewGroup) cart.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof TextView) {
				return (TextView) parent.getChildAt(i);
			}
		}
		throw new AssertionError("no count over the cart");
	}
}
