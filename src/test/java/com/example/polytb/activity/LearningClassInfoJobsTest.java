/*
 * Follows one article from the learning class on the home screen. It checks the article's page
 * text, collects it so it shows first in My collections, and uncollects it from there. It also
 * checks that sharing passes the article's title. collectedArticles rebuilds My collections each
 * time and waits for the article tab's loading image to hide. tap builds a real row view so item
 * listeners get one. page downloads whatever URL the WebView last loaded.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.model.MyCollectArticleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** An article opened from the learning class: its page, collecting it for My collections, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class LearningClassInfoJobsTest {

	@Test
	public void anArticleShowsAndIsCollectedUncollectedAndShared() throws Exception {
		Jobs.logIn();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_Learning_classroom_btn).performClick();
		// The headlines list lives in a view that may not exist yet, so it is checked for null
		// before its adapter count; more than three items are required before tapping.
		Jobs.waitFor(() -> home.findViewById(R.id.headlines_listview) != null
				&& ((ListView) home.findViewById(R.id.headlines_listview)).getAdapter().getCount() > 3);
		ListView headlines = home.findViewById(R.id.headlines_listview);
		// Taps the first row after the header views.
		tap(headlines, headlines.getHeaderViewsCount());
		LearningClassInfoActivity article = Jobs.next(home, LearningClassInfoActivity.class);
		String page = page(shadowOf((WebView) article.findViewById(R.id.learningclassinfo_webview)).getLastLoadedUrl());
		assertTrue(page, page.contains("翡翠的种水怎么看") && page.contains("种水是翡翠品质的根本"));

		assertEquals("收藏成功", Jobs.toastOf(article.findViewById(R.id.learningclassinfo_collectbtn)));
		ListView collected = collectedArticles();
		// The newly collected article must be the first item of the article tab.
		assertEquals("翡翠的种水怎么看", ((MyCollectArticleInfo) collected.getAdapter().getItem(0)).getTitle());

		tap(collected, 0); // opened from My collections, it shows as collected and is uncollected there
		// The list's context is the My collections screen that started the article, so the next
		// started activity is taken from it.
		LearningClassInfoActivity again = Jobs.next((Activity) collected.getContext(), LearningClassInfoActivity.class);
		ImageView star = again.findViewById(R.id.learningclassinfo_collectbtn);
		// Waits until the star's drawable comes from R.drawable.sc_is, meaning the screen has
		// loaded the collected state before the tap uncollects it.
		Jobs.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.sc_is);
		assertEquals("取消收藏成功", Jobs.toastOf(star));
		// An emptied article tab may have no adapter at all, which is counted as zero rows. Each
		// call builds a fresh screen.
		assertEquals(0, collectedArticles().getAdapter() == null ? 0 : collectedArticles().getAdapter().getCount());

		again.findViewById(R.id.learningclassinfo_sharebtn).performClick();
		// Sharing starts a chooser, and the share intent itself is wrapped in its EXTRA_INTENT.
		Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("翡翠的种水怎么看", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** My collections' article tab, once loaded. */
	private static ListView collectedArticles() throws InterruptedException {
		MyCollectActivity collections = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		collections.findViewById(R.id.mycollect_essay_layout).performClick();
		Jobs.waitFor(() -> collections.findViewById(R.id.mycollectarticle_loadimg) != null
				&& collections.findViewById(R.id.mycollectarticle_loadimg).getVisibility() == android.view.View.GONE);
		return collections.findViewById(R.id.mycollectarticle_list);
	}

	private static void tap(ListView list, int position) {
		// The row view comes from the adapter so the listener receives a real view, and the
		// adapter's own item id is passed along.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** The page the web view shows, as the site serves it. */
	static String page(String url) throws Exception {
		// try-with-resources closes the stream; the whole response is read and decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
