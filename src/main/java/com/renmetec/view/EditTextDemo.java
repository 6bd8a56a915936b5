/*
 * Runs the EditTextTest sequence with a null context, null attributes and length 0.
 */
package com.renmetec.view;

class EditTextDemo {
	public static void main(String[] args) {
		new EditTextTest(null, null, 0);
	}
}
