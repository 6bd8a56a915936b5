/*
 * Drives the my-information screen under Robolectric. The first test opens a freshly registered
 * account from my center, checks the fields it shows, and taps each entry row to see which screen
 * it starts. The second test changes the avatar through the album dialog. It feeds the pick and
 * crop results back with receiveResult, as the system would, then waits until the application's
 * user info carries a new head URL before checking the picture shown. Both tests rely on the
 * backend started once for the class and on Jobs helpers that register, move to the next activity
 * and wait.
 */
package com.example.polytb.activity;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.fragmet.MyCenterFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** My information, from my center, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

	/**
	 * Runs once before any test in the class, so every test here works against the same started
	 * backend.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void showsTheUserAndOpensItsPages() throws Exception {
		// Keeps the phone number the registration returned, which the accounts field must show;
		// the other fields are the values of a new account with no points.
		String phone = Jobs.register("111111");
		MainActivity home = MyCenterFragmentTest.myCenter().get();
		home.findViewById(R.id.my_center_loginlayout).performClick();
		MyInformationActivity information = Jobs.next(home, MyInformationActivity.class);
		assertEquals("新用户", text(information, R.id.myinformation_name));
		assertEquals(phone, text(information, R.id.myinformation_accounts));
		assertEquals("普通会员", text(information, R.id.myinformation_level));
		assertEquals("0分", text(information, R.id.myinformation_integral));

		// The level row opens the level page, whose web view must have loaded a page that mentions
		// the user's level.
		information.findViewById(R.id.myinformation_level_layout).performClick();
		LevelGradeActivity level = Jobs.next(information, LevelGradeActivity.class);
		assertEquals("等级说明", text(level, R.id.levelgrade_title));
		assertTrue(LearningClassInfoJobsTest.page(shadowOf((WebView) level.findViewById(R.id.levelgrade_webview))
				.getLastLoadedUrl()).contains("普通会员"));
		// The address and invoice rows are checked only for the activity they start; those screens
		// are not run.
		information.findViewById(R.id.myinformation_myadress_layout).performClick();
		assertEquals(SelectAddressActivity.class.getName(), shadowOf(information).getNextStartedActivity().getComponent().getClassName());
		information.findViewById(R.id.myinformation_myinvoice_layout).performClick();
		assertEquals(SelectInvoiceActivity.class.getName(), shadowOf(information).getNextStartedActivity().getComponent().getClassName());
	}

	/** Under native graphics, as the start runs, where the saved avatar file is read for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromTheGalleryIsSentAndShown() throws Exception {
		Jobs.register("111111");
		// Built directly rather than from my center, because the account just registered is
		// already the application's user.
		MyInformationActivity information = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		information.findViewById(R.id.myinformation_avatar_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imagechoose_album).performClick();
		// the gallery and the crop are other apps: their results come back as the system hands them
		Intent pick = shadowOf(information).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any media-store row URI works as the picked picture; the test only checks that the crop
		// request is started on this same URI.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(information).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(information).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		// A solid 100 by 100 bitmap of one colour, so any pixel identifies it after upload and
		// display; the centre pixel at 50,50 is the one compared.
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.rgb(40, 120, 200));
		// The head URL before the crop result comes in, so the wait below ends only once the
		// upload has replaced it.
		String before = TAApplication.getApplication().getUserInfo().getHeadUrl();
		shadowOf(information).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		Jobs.waitFor(() -> !before.equals(TAApplication.getApplication().getUserInfo().getHeadUrl()));
		assertNotEquals("", TAApplication.getApplication().getUserInfo().getHeadUrl());
		ImageView avatar = (ImageView) information.findViewById(R.id.myinformation_avatar_img);
		assertEquals(Color.rgb(40, 120, 200), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(50, 50));

		// A second, new activity must show the same colour, which shows the avatar is loaded back
		// from what was saved and not only kept in the first screen's view.
		MyInformationActivity again = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		avatar = (ImageView) again.findViewById(R.id.myinformation_avatar_img);
		assertEquals(Color.rgb(40, 120, 200), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(50, 50));
	}
}
