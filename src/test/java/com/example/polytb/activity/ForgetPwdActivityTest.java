/*
 * Exercises the password reset reached from the login screen, with Backend started once for the
 * class. The first test registers a phone, requests a code and copies the code the activity holds
 * in mCodeStr. It then sets a new password and logs in with both the old and the new one. The
 * second test checks the refusals for an unregistered phone and for finishing without a code.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.EditText;

import com.example.polytb.Jobs;
import com.example.polytb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The forgotten password, from the login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Started once before any test of the class, so both tests talk to the same backend.
		Backend.start();
	}

	@Test
	public void newPasswordLogsInAndTheOldOneFails() throws Exception {
		// Jobs.register gives the new account's phone; the password given here is the one the
		// reset replaces.
		String phone = Jobs.register("111111");
		LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
		login.findViewById(R.id.log_forgetpwd_btn).performClick();
		ForgetPwdActivity forget = Jobs.next(login, ForgetPwdActivity.class);
		((EditText) forget.findViewById(R.id.forgetpwd_phone)).setText(phone);
		// Requesting a code needs a registered phone; success also sets the activity's mCodeStr,
		// read just below.
		assertEquals("验证码已发送", Jobs.toastOf(forget.findViewById(R.id.forgetpwd_testgetcode)));
		((EditText) forget.findViewById(R.id.forgetpwd_getcode)).setText(
				ReflectionHelpers.<String> getField(forget, "mCodeStr"));
		((EditText) forget.findViewById(R.id.forgetpwd_resetpwd)).setText("222222");
		// The code comes from the activity's own field by reflection, so the reset succeeds
		// without receiving any message.
		assertEquals("重置密码成功！", Jobs.toastOf(forget.findViewById(R.id.forgetpwd_finishbtn)));

		// A successful reset returns to the login screen, where only the new password must work.
		login = Jobs.next(forget, LoginActivty.class);
		assertEquals("密码错误", LoginAccountTest.answerOf(login, phone, "111111"));
		assertEquals("登录成功", LoginAccountTest.answerOf(login, phone, "222222"));
	}

	@Test
	public void unknownPhoneGetsNoCodeAndNoCodeSetsNothing() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		forget.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // a touch no view takes, while no field has focus
		((EditText) forget.findViewById(R.id.forgetpwd_phone)).setText("13511112222");
		// The phone is not registered, so no code is sent; finishing then meets the no-code
		// refusal.
		assertEquals("该手机号码未注册", Jobs.toastOf(forget.findViewById(R.id.forgetpwd_testgetcode)));
		((EditText) forget.findViewById(R.id.forgetpwd_resetpwd)).setText("222222");
		assertEquals("检测到用户未获取验证码", Jobs.toastOf(forget.findViewById(R.id.forgetpwd_finishbtn)));
	}
}
