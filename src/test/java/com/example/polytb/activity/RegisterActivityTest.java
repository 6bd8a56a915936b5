/*
 * Drives registration through the app's real activities under Robolectric, with Backend.start run
 * once before both tests. The first test goes from the login screen to the register screen and its
 * protocol page, then registers with Jobs.register. It checks that MainActivity opens, that the
 * stored user's phone matches, and that a later login with the same password succeeds. The second
 * test checks the register button's two refusals: a wrong code, and a phone the backend already
 * holds.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.TAApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Registering from the login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Backend.start serves the requests that the login, register and information screens send,
		// and @BeforeClass runs it once for the class.
		Backend.start();
	}

	@Test
	public void newAccountIsLoggedInAndLogsInAgain() throws Exception {
		LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		login.findViewById(R.id.log_register_btn).performClick();
		// Jobs.next returns the activity that the click started, so each step works on the screen
		// the step before opened.
		RegisterActivity register = Jobs.next(login, RegisterActivity.class);
		register.findViewById(R.id.register_deal_text).performClick();
		Jobs.next(register, RegisterProtocolActivity.class);

		// The phone this call returns is the one that gets registered; the later checks and the
		// fresh login use it.
		String phone = Jobs.register(register, "abc123");
		assertEquals(MainActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// MyInformationActivity must be built, and the work it starts must settle, before
		// getPhoneNum can be read.
		Robolectric.buildActivity(MyInformationActivity.class).setup();
		Jobs.settle();
		assertEquals(phone, TAApplication.getApplication().getUserInfo().getPhoneNum());

		login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		// answerOf returns the toast that the login shows, so the new account's password must log
		// in.
		assertEquals("登录成功", LoginAccountTest.answerOf(login, phone, "abc123"));
	}

	@Test
	public void wrongCodeAndTakenPhoneAreRefused() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // a touch no view takes, while no field has focus
		((EditText) register.findViewById(R.id.register_name)).setText("重复");
		((EditText) register.findViewById(R.id.register_phone)).setText("13800000000");
		((EditText) register.findViewById(R.id.register_pwd)).setText("abc123");
		((CheckBox) register.findViewById(R.id.register_deal)).setChecked(true);
		// A code has to be requested before the register button checks one, and this toast
		// confirms that the request ran.
		assertEquals("验证码已发送", Jobs.toastOf(register.findViewById(R.id.register_testgetcode)));

		((EditText) register.findViewById(R.id.register_getcode)).setText("x");
		// "x" cannot match the requested code, so registration is refused before the phone is
		// checked.
		assertEquals("验证码为空或者验证码不匹配", Jobs.toastOf(register.findViewById(R.id.register_regbtn)));
		((EditText) register.findViewById(R.id.register_getcode)).setText(
				ReflectionHelpers.<String> getField(register, "mCode"));
		// With the real code read from the mCode field, the code check passes and 13800000000 is
		// refused, so the backend must already hold that number.
		assertEquals("该手机号码已注册", Jobs.toastOf(register.findViewById(R.id.register_regbtn)));
	}
}
