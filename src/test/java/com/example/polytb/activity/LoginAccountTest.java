package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.trinea.android.common.util.SmallFunction;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

/** The login screen's remembered password, a login that went stale, and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void rememberedPasswordFillsTheFieldsOnTheNextOpen() throws Exception {
		LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		((CheckBox) login.findViewById(R.id.log_remember_pwd)).setChecked(true);
		((EditText) login.findViewById(R.id.log_log_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.log_log_pwd)).setText("123456");
		assertEquals("登录成功", LoginActivtyTest.answerOf(login));

		login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		assertEquals("13800000000", ((EditText) login.findViewById(R.id.log_log_phone)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.log_log_pwd)).getText().toString());
	}

	@Test
	public void loginElsewhereSendsThisOneBackToLogIn() throws Exception {
		String phone = Jobs.register("abc123");
		// another phone logs in to the same account
		HttpURLConnection elsewhere = (HttpURLConnection) new URL("http://203.0.113.10:8009/Start.aspx").openConnection();
		elsewhere.setDoOutput(true);
		try (OutputStream out = elsewhere.getOutputStream()) {
			out.write(("act=10002&phonenum=" + phone + "&password=" + SmallFunction.encryption("abc123"))
					.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(elsewhere.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"Code\":\"1\""));

		MyInformationActivity information = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		Jobs.waitFor(() -> TAApplication.getApplication().getUserInfo() == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent again = shadowOf(information).getNextStartedActivity();
		assertEquals(LoginActivty.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra("loginstate", false));
	}

	@Test
	public void thirdPartyLoginRegistersThenFindsThePlatformsUser() throws Exception {
		LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		login.findViewById(R.id.login_qq).performClick();
		Jobs.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		UserInfo user = TAApplication.getApplication().getUserInfo();
		assertEquals("1", user.getRegType());
		assertTrue(user.getUsername().startsWith("QQ"));

		LoginActivty again = Robolectric.buildActivity(LoginActivty.class).setup().get();
		again.findViewById(R.id.login_qq).performClick();
		Jobs.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(user.getID(), TAApplication.getApplication().getUserInfo().getID());
	}
}
