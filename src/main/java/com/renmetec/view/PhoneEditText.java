/*
 * A FixedFormatEditText that exposes getInputText and setSeparate and redirects listener
 * registration into the base class's forwarding fields. Its setKeyListener and setFilters ignore
 * calls made through this view. The base class reaches EditText's versions through super, so the
 * 0-9 key restriction and the length filter from setUp and setSeparator still apply.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;

public final class PhoneEditText extends FixedFormatEditText implements
		LengthConfigurable {

	public PhoneEditText(Context context) {
		super(context);
	}

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected String getDigits() {
		return this.readDigits();
	}

	protected void changeSeparator(String separator) {
		this.setSeparator(separator);
	}

	/**
	 * Stores the single forwarded watcher, while the base class stays the EditText's real
	 * TextWatcher.
	 */
	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.setWatcher(watcher);
	}

	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		super.setClickListener(clickListener);
	}

	private String readInput() {
		return super.readDigits();
	}

	private void applySeparator(String separator) {
		super.setSeparator(separator);
	}

	public String getInputText() {
		return this.readInput();
	}

	public void setSeparate(String separator) {
		this.applySeparator(separator);
	}

	@Override
	public void setKeyListener(KeyListener digitsKeyListener) {
		// do nothing
	}

	@Override
	public void setFilters(InputFilter[] filters) {
		// do nothing
	}

	@Override
	public void configureLength(int length, Context context) {
		new EditTextFactory().createEditTexts(length, context);
	}
}
