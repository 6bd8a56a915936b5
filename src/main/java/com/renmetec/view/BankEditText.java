/*
 * A SeparatedEditText whose public setters choose the group length, the allowed digits and the
 * separator, and whose getInputText returns the typed digits without separators. The setters and
 * getInputText reach SeparatedEditText through private helpers, so all formatting state lives in
 * the base class. Listener registration is redirected so that the base class stays the EditText's
 * own TextWatcher and click listener, and it passes events on.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

public final class BankEditText extends SeparatedEditText implements LengthConfigurable {
	

	public BankEditText(Context context) {
		super(context);
	}
	
	public BankEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	private void applyLength(int length) {
		super.storeLength(length);
	}

	private void applySeparator(String separator) {
		super.setSeparatorValue(separator);
	}

	private void applyDigits(String digits) {
		super.setKeyDigits(digits);
	}

	private String readInput() {
		return super.readDigits();
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.SeparatedEditText#readDigits()
	 */
	protected final String getDigits() {
		return this.readDigits();
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.SeparatedEditText#storeLength(int)
	 */
	protected final void changeLength(int length) {
		this.storeLength(length);
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.SeparatedEditText#setSeparatorValue(java.lang.String)
	 */
	protected final void changeSeparator(String separator) {
		this.setSeparatorValue(separator);
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.SeparatedEditText#setWatcher(android.text.TextWatcher)
	 */
	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.setWatcher(watcher);
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.SeparatedEditText#setClickListener(android.view.View.OnClickListener)
	 */
	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		super.setClickListener(clickListener);
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.SeparatedEditText#setKeyDigits(java.lang.String)
	 */
	protected final void restrictDigits(String digits) {
		this.setKeyDigits(digits);
	}

	/* (non-Javadoc)
	 * @see com.renmetec.view.LengthConfigurable#configureLength(int, android.content.Context)
	 */
	@Override
	public void configureLength(int length, Context context) {
		new EditTextFactory().createEditTexts(length, context);
	}

	public final String getInputText() {
		return this.readInput();
	}

	public final void setLength(int length) {
		this.applyLength(length);
	}

	public final void setRestrict(String digits) {
		this.applyDigits(digits);
	}

	public final void setSeparate(String separator) {
		this.applySeparator(separator);
	}
}
