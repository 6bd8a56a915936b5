/*
 * Logs in through the login screen with Backend started once for the class, checking that a wrong
 * password leaves no user and the right one stores the user with its phone. answerOf taps the
 * login button through Jobs.toastOf and is reused by other login tests.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.widget.EditText;

import com.example.polytb.Jobs;
import com.example.polytb.R;
import com.example.polytb.TAApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Logging in through the login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivtyTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneReturnsTheUser() throws InterruptedException {
		LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		login.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // a touch no view takes, while no field has focus
		((EditText) login.findViewById(R.id.log_log_phone)).setText("13800000000");

		((EditText) login.findViewById(R.id.log_log_pwd)).setText("654321");
		assertEquals("密码错误", answerOf(login));
		// A refused login must not store any user in the application.
		assertNull(TAApplication.getApplication().getUserInfo());

		((EditText) login.findViewById(R.id.log_log_pwd)).setText("123456");
		assertEquals("登录成功", answerOf(login));
		// The stored user carries the phone that logged in.
		assertEquals("13800000000", TAApplication.getApplication().getUserInfo().getPhoneNum());
	}

	/** Taps the login button and gives the answer shown. */
	static String answerOf(LoginActivty login) throws InterruptedException {
		return Jobs.toastOf(login.findViewById(R.id.log_login_btn));
	}
}
