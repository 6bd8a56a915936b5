/*
 * Launches the app as the system would, through AppStart.launch, and checks where it ends up. The
 * launcher activity must hand on to MainActivity, every tab button must be an ImageButtonExtend,
 * and the content frame must hold RecommendedFragment.
 */
package com.example.polytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.example.polytb.control.ImageButtonExtend;
import com.example.polytb.fragmet.RecommendedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherHandsOnToTheHomeWithItsTabs() throws Exception {
		Activity home = AppStart.launch();
		// launch follows each activity started in turn, so this checks the screen left after every
		// hand-off, not the launcher activity itself.
		assertEquals(MainActivity.class, home.getClass());
		int[] tabs = { R.id.main_recommended_btn, R.id.main_tosnapup_btn, R.id.main_enterthemall_btn,
				R.id.main_famousteacher_btn, R.id.main_Learning_classroom_btn, R.id.main_experts_btn,
				R.id.main_mycenter_btn };
		for (int tab : tabs) {
			assertNotNull((ImageButtonExtend) home.findViewById(tab));
		}
		assertEquals(RecommendedFragment.class, ((MainActivity) home).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame).getClass());
	}
}
