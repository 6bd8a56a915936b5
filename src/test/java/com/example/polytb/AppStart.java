package com.example.polytb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part of launching the app, as the system would. It resolves the
 * manifest's MAIN/LAUNCHER activity through the package manager, starts it, starts each activity
 * it hands on to, and prints the activity on screen, its visible texts, and writes a PNG of it
 * (target/screen.png), with the backend stand-in answering. README: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Launches the app and returns the activity on screen once it has settled. */
	public static Activity launch() throws Exception {
		Backend.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		Intent intent = new Intent(main).setClassName(found.get(0).activityInfo.packageName,
				found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = start(intent);
		for (Intent next; (next = handedOn(activity)) != null;) {
			activity = start(next);
		}
		return activity;
	}

	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper run for a few seconds, then gives the activity started meanwhile. */
	private static Intent handedOn(Activity activity) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100); // the backend's answers come in real time
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	/** The texts the user sees in the activity's window, in order. */
	public static StringBuilder visibleTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View screen = activity.getWindow().getDecorView();
		System.out.println("On screen: " + activity.getClass().getName());
		System.out.println("Texts: " + visibleTexts(screen, new StringBuilder()));
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		try (FileOutputStream file = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("Picture: target/screen.png");
	}
}
