/*
 * Declares the length call that both view classes route to EditTextFactory.
 */
package com.renmetec.view;

import android.content.Context;

interface LengthConfigurable {
	public void configureLength(int length, Context context);
}
