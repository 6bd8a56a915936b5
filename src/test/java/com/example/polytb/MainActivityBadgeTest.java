package com.example.polytb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.polytb.constant.BadgeUtil;
import com.example.polytb.service.RemindNewArticleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import cn.trinea.android.common.util.PreferencesUtils;

/** The home's reminder badges and the launcher icon's count, from the reminder service's queries (71020). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBadgeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theCountsReachTheBadgesAndReadingLowersThem() throws Exception {
		Backend.start();
		// the home was shown before, when the server held 19 articles (it holds 21 now)
		PreferencesUtils.putBoolean(app, "HIDE_NUMBER", true);
		PreferencesUtils.putInt(app, "new_sid", 19);
		PreferencesUtils.putInt(app, "last_sid", 19);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildService(RemindNewArticleService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		TextView articles = badgeOn(home, R.id.remindnew_text);
		TextView snapping = badgeOn(home, R.id.sanp_text);
		TextView total = badgeOn(home, R.id.main_bbsView);
		Jobs.waitFor(() -> launcherCount() >= 0);
		assertEquals("2 2 4", articles.getText() + " " + snapping.getText() + " " + total.getText());
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_mall_iv).getVisibility());
		assertEquals(4, launcherCount());

		// opening the learning class reads the new articles, the snapping tab the snapping sales
		home.findViewById(R.id.main_Learning_classroom_btn).performClick();
		assertEquals(View.GONE, articles.getVisibility());
		assertEquals("2", total.getText());
		home.findViewById(R.id.main_tosnapup_btn).performClick();
		assertEquals(View.GONE, snapping.getVisibility());
		assertEquals(View.GONE, total.getVisibility());
		assertEquals(0, launcherCount());

		// the next query the same day keeps the snapping badge off; on a new day it is back
		nextQuery();
		assertEquals(View.GONE, snapping.getVisibility());
		PreferencesUtils.putString(app, "time_hint", "2016-05-01");
		nextQuery();
		assertEquals(View.VISIBLE, snapping.getVisibility());
		assertEquals(2, launcherCount());
	}

	/** The badge that BadgeView lays over the target. */
	private static TextView badgeOn(Activity home, int target) {
		ViewGroup container = (ViewGroup) home.findViewById(target).getParent();
		return (TextView) container.getChildAt(container.getChildCount() - 1);
	}

	/** The launcher icon's count last sent, -1 before any. */
	private int launcherCount() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (BadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
				return sent.get(i).getIntExtra("badge_count", -1);
			}
		}
		return -1;
	}

	/** Lets the service's interval pass and waits for the answer to reach the home. */
	private void nextQuery() throws InterruptedException {
		int before = shadowOf(app).getBroadcastIntents().size();
		ShadowLooper.idleMainLooper(RemindNewArticleService.REMIND_INTERVAL, TimeUnit.MILLISECONDS);
		Jobs.waitFor(() -> shadowOf(app).getBroadcastIntents().size() > before + 1);
	}
}
