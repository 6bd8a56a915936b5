package com.example.polytb.fragmet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The daily sign-in of the experts forum (a home tab), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewBBSSignInTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void signsOnceADay() throws Exception {
		Jobs.register("111111");
		MainActivity home = Jobs.home().get();
		Jobs.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
		ImageView sign = forum(home, R.drawable.bbs_img);

		ShadowToast.reset();
		sign.performClick();
		sign.performClick(); // a quick second tap reaches the server too
		Jobs.waitFor(() -> ShadowToast.showedToast("签到成功，积分+2") && ShadowToast.showedToast("今天已签到，明天再来吧"));

		assertEquals("用户已签到", Jobs.toastOf(forum(home, R.drawable.bbs_is_img)));
	}

	/** Opens the experts forum's tab and gives its sign-in button once it shows the given state. */
	private static ImageView forum(MainActivity home, int state) throws InterruptedException {
		Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		home.findViewById(R.id.main_experts_btn).performClick();
		Jobs.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before
				&& home.findViewById(R.id.new_bbs_sign) != null);
		ImageView sign = (ImageView) home.findViewById(R.id.new_bbs_sign);
		Jobs.waitFor(() -> shadowOf(sign.getDrawable()).getCreatedFromResId() == state);
		return sign;
	}
}
