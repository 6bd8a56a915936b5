package com.example.polytb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.polytb.activity.LoginActivty;
import com.example.polytb.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in's answers come in real time. */
public final class Jobs {

	private Jobs() {
	}

	/** Runs the main looper until the condition holds (the backend answers meanwhile); fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("still waiting after 10 s", condition.getAsBoolean());
	}

	/** Lets the main looper and the backend run for about a second, for answers that show no toast. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Taps the view and gives the text of the toast that answers it. */
	public static String toastOf(View view) throws InterruptedException {
		ShadowToast.reset();
		view.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Opens the home and waits until it has settled: logged in, its tab comes with the cart's answer
	 * (11001), which would otherwise replace a tab tapped before it.
	 */
	public static ActivityController<MainActivity> home() throws InterruptedException {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> home.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
		settle();
		return home;
	}

	/** Logs in through the login screen as the catalogue's account (or another) and gives its user id. */
	public static String logIn(String phone, String password) throws Exception {
		Backend.start();
		LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		((EditText) login.findViewById(R.id.log_log_phone)).setText(phone);
		((EditText) login.findViewById(R.id.log_log_pwd)).setText(password);
		login.findViewById(R.id.log_login_btn).performClick();
		waitFor(() -> TAApplication.getApplication().getUserInfo() != null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return TAApplication.getApplication().getUserInfo().getID();
	}

	public static String logIn() throws Exception {
		return logIn("13800000000", "123456");
	}

	/**
	 * Registers a new account on the register screen (typing the code that the SMS, here the answer,
	 * brings) and gives its phone number; the new user is then logged in.
	 */
	public static String register(RegisterActivity screen, String password) throws Exception {
		String phone = "135" + String.format("%08d", new Random().nextInt(100000000));
		((EditText) screen.findViewById(R.id.register_name)).setText("新用户");
		((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.register_pwd)).setText(password);
		assertEquals("验证码已发送", toastOf(screen.findViewById(R.id.register_testgetcode)));
		((EditText) screen.findViewById(R.id.register_getcode)).setText(
				ReflectionHelpers.<String> getField(screen, "mCode"));
		((CheckBox) screen.findViewById(R.id.register_deal)).setChecked(true);
		assertEquals("注册成功", toastOf(screen.findViewById(R.id.register_regbtn)));
		return phone;
	}

	public static String register(String password) throws Exception {
		Backend.start();
		return register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), password);
	}

	/** Starts the activity that the given one started last, as the system would, and gives it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("no activity started", intent != null && intent.getComponent() != null);
		assertTrue("started " + intent.getComponent().getClassName(),
				intent.getComponent().getClassName().equals(type.getName()));
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The rows of the list as its adapter makes them (no header or footer rows). */
	public static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		if (list.getAdapter() != null) {
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				rows.add(list.getAdapter().getView(i, null, list));
			}
		}
		return rows;
	}

	/** The text of the text view with that id in the activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the text view with that id in the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The visible texts of the view and its children, joined by spaces. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			texts.append(texts.length() > 0 && !text.isEmpty() ? " " : "").append(text);
		}
		return texts.toString();
	}
}
