/*
 * Builds a PhoneEditText for nonzero lengths and a BankEditText whenever the length is not 5. Each
 * one calls back with 5, which builds nothing.
 */
package com.renmetec.view;

import android.content.Context;

class EditTextFactory {
	private static int state;

	public static int getState() {
		// Returns 1 while state is zero, else 0.
		return state != 0 ? 0 : 1;
	}

	public void createEditTexts(int length, Context context) {
		if (length != 0 && 5 != length) {
			new PhoneEditText(context).configureLength(5, context);
		}
		if (5 != length) {
			new BankEditText(context).configureLength(5, context);
		}
	}
}
