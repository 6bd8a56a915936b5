/*
 * Builds both view types through both constructors, configures digits, a space separator and the
 * group length on the bank view, then reads back each view's digits.
 */
package com.renmetec.view;

import android.content.Context;
import android.util.AttributeSet;

class EditTextTest {
	public EditTextTest(Context context, AttributeSet attrs, int length) {
		new BankEditText(context);
		BankEditText bev2 = new BankEditText(context, attrs);
		bev2.setRestrict("0123456789");
		bev2.setSeparate(" ");
		// A length of 0, as EditTextDemo passes, is replaced by 4 at the first edit.
		bev2.setLength(length);
		bev2.getInputText();

		new PhoneEditText(context);
		PhoneEditText pev2 = new PhoneEditText(context, attrs);
		pev2.setSeparate(" ");
		pev2.getInputText();
	}
}
