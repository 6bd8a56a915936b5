package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;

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

/** Changing the password from my information, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassWordTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		String phone = Jobs.register("111111");
		ModifyPassWord modify = open();
		fill(modify, "111111", "333333", "333333");
		assertEquals("修改成功", Jobs.toastOf(modify.findViewById(R.id.modifypwd_finish)));

		LoginActivty login = Jobs.next(modify, LoginActivty.class);
		((EditText) login.findViewById(R.id.log_log_phone)).setText(phone);
		((EditText) login.findViewById(R.id.log_log_pwd)).setText("333333");
		assertEquals("登录成功", LoginActivtyTest.answerOf(login));
	}

	@Test
	public void wrongCurrentPasswordAndMismatchedConfirmationAreRefused() throws Exception {
		Jobs.register("111111");
		ModifyPassWord modify = open();
		fill(modify, "000000", "333333", "333333");
		assertEquals("当前密码不匹配，请重新输入", Jobs.toastOf(modify.findViewById(R.id.modifypwd_finish)));
		fill(modify, "111111", "333333", "444444");
		assertEquals("两次输入密码不一致", Jobs.toastOf(modify.findViewById(R.id.modifypwd_finish)));
	}

	/** Opens the password change from my information; it sends the code at once. */
	private static ModifyPassWord open() throws InterruptedException {
		MyInformationActivity information = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		information.findViewById(R.id.myinformation_modifypwd_layout).performClick();
		ModifyPassWord modify = Jobs.next(information, ModifyPassWord.class);
		Jobs.waitFor(() -> ReflectionHelpers.getField(modify, "mCode") != null);
		return modify;
	}

	private static void fill(ModifyPassWord modify, String present, String password, String confirmation) {
		((EditText) modify.findViewById(R.id.modifypwd_presentpwd)).setText(present);
		((EditText) modify.findViewById(R.id.modifypwd_restpwd)).setText(password);
		((EditText) modify.findViewById(R.id.modifypwd_confirmpwd)).setText(confirmation);
		((EditText) modify.findViewById(R.id.modifypwd_code)).setText(
				ReflectionHelpers.<String> getField(modify, "mCode"));
	}
}
