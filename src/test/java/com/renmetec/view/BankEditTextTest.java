package com.renmetec.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankEditTextTest {

	@Test
	public void groupsDigitsAsTyped() {
		BankEditText card = new BankEditText(RuntimeEnvironment.getApplication());
		for (char c : "6222021234567890".toCharArray()) {
			card.append(String.valueOf(c));
		}
		assertEquals("6222 0212 3456 7890", card.getText().toString());
		assertEquals("6222021234567890", card.getInputText());
	}
}
