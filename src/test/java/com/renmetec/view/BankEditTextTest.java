/*
 * Types card and phone numbers one character at a time into BankEditText and PhoneEditText. It
 * checks the grouping, the caret after clearing, and that configureLength, the EditTextTest
 * constructor and insertFixedSeparators return.
 */
package com.renmetec.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankEditTextTest {

	@Test
	public void groupsDigitsAsTyped() {
		BankEditText card = new BankEditText(RuntimeEnvironment.getApplication());
		// Appending one character at a time applies the grouping after each digit, as it would be
		// while typing.
		for (char c : "6222021234567890".toCharArray()) {
			card.append(String.valueOf(c));
		}
		// 16 digits become four groups of four joined by single spaces; getInputText gives them
		// back without the spaces.
		assertEquals("6222 0212 3456 7890", card.getText().toString());
		assertEquals("6222021234567890", card.getInputText());
		card.getText().clear(); // select all, delete
		assertEquals(0, card.getSelectionStart());
	}

	@Test
	public void phoneFieldClearedAtOnceKeepsTheCaretAtTheStart() {
		PhoneEditText phone = new PhoneEditText(RuntimeEnvironment.getApplication());
		for (char c : "13800000000".toCharArray()) {
			phone.append(String.valueOf(c));
		}
		phone.getText().clear();
		assertEquals(0, phone.getSelectionStart());
	}

	@Test
	public void theViewsOtherEntriesReturn() {
		Context context = RuntimeEnvironment.getApplication();
		new BankEditText(context).configureLength(4, context); // no endless round through the factory
		new EditTextTest(context, Robolectric.buildAttributeSet().build(), 4); // each setter once
		BankEditText card = new BankEditText(context);
		card.setText("1234567890");
		card.insertFixedSeparators(); // inserts within the text
		// Even after separators are inserted into the text, getInputText must give back the ten
		// digits alone.
		assertEquals("1234567890", card.getInputText());
	}
}
