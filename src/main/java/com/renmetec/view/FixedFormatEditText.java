/*
 * Formats digit input as groups of 3, 4 and 4 split by a separator, so 12345678901 shows as 123
 * 4567 8901. beforeTextChanged saves the old length, and afterTextChanged compares against it to
 * tell insertion from deletion, rebuilds rawText from the digits, re-inserts separators and calls
 * setText. That call re-enters afterTextChanged, where the updating flag limits the pass to
 * placing the caret through adjustCursor. onClick moves a caret set just after a separator back
 * before it, and the stored external listeners are called after this class's own handling.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

class FixedFormatEditText extends EditText implements TextWatcher,
		View.OnClickListener {

	private TextWatcher watcher;

	private OnClickListener clickListener;

	private String separator;

	/**
	 * True when the next afterTextChanged is a user edit to reformat, and false during the pass
	 * re-entered from setText.
	 */
	private boolean updating = true;

	private final StringBuffer rawText = new StringBuffer();

	private int previousLength;

	private int cursor;

	/**
	 * 1 after an insertion and 2 after a deletion. Edits that keep the same length leave it
	 * unchanged.
	 */
	private int mode;

	private void insertSeparators() {
		int numberRawLetters = rawText.length();
		// Inserts at 7 before 3, so the first insertion does not shift the second index:
		// 12345678901 becomes 1234567 8901, then 123 4567 8901.
		if (numberRawLetters > 7) {
			rawText.insert(7, separator);
		}
		if (numberRawLetters > 3) {
			rawText.insert(3, separator);
		}
	}

	private void adjustCursor() {
		final int LENGTH_OF_THREE = 3;
		final int LENGTH_OF_SEVEN = 7;
		// With a space separator, typing a fourth digit into 123 leaves cursor 3. Once 123 4 is
		// set, cursor 3 skips the space and lands on 5.
		switch (this.mode) {
		case 1:
			if (((cursor != LENGTH_OF_THREE))
					&& (cursor != LENGTH_OF_SEVEN + separator.length())) {
				this.cursor = 1 + this.cursor;
			} else {
				this.cursor = (1 + separator.length())
						+ this.cursor;
			}
			break;
		// Deleting the 4 from 123 4 leaves 123 with cursor 5. Since 5 equals the separator length
		// plus 4, the caret steps back to 3.
		case 2:
			if ((cursor == (separator.length() + LENGTH_OF_THREE + 1))
					|| (cursor == ((separator.length() * 2) + LENGTH_OF_SEVEN + 1))) {
				this.cursor = -(1 + separator.length())
						+ this.cursor;
			} else {
				this.cursor = -1 + this.cursor;
			}
			break;
		default:
			break;
		}
	}

	protected FixedFormatEditText(Context context) {
		super(context);
		setUp();
	}

	protected FixedFormatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	private void setUp() {
		this.separator = " ";
		// These calls go through super, straight to EditText, so overrides such as PhoneEditText's
		// do not intercept them.
		super.setOnClickListener(this);
		super.addTextChangedListener(this);
		super.setKeyListener(DigitsKeyListener
				.getInstance("0123456789"));
		// Allows 11 digits plus two separators, which is 13 characters for a single space.
		final int NUMBER_OF_BD_AND_CVV_LENGTH = 11;
		InputFilter filters[] = { new InputFilter.LengthFilter(
				NUMBER_OF_BD_AND_CVV_LENGTH + this.separator.length() * 2) };
		super.setFilters(filters);
	}

	protected void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	protected String readDigits() {
		return rawText.toString().replace(separator, "");
	}

	protected void setWatcher(TextWatcher watchInput) {
		this.watcher = watchInput;
	}

	protected void moveCursor() {

		final int LENGTH_OF_FOUR = 4;
		final int LENGTH_OF_SIX = 6;
		final int LENGTH_OF_FIVE = 5;
		switch (this.mode) {
		case 1:
			if (((cursor != LENGTH_OF_FOUR))
					&& (cursor != (LENGTH_OF_SIX + 1 + separator.length()))) {
				this.cursor = LENGTH_OF_FOUR + cursor;
			} else {
				this.cursor = separator.length()
						+ this.cursor;
			}
			break;
		case 2:
			if ((cursor == (separator.length() + LENGTH_OF_SIX + 3))
					|| (cursor
							== ((separator.length() * 2) + LENGTH_OF_FIVE + 1))) {
				this.cursor = -(1 + separator.length())
						+ this.cursor;
			} else {
				this.cursor = -2 + this.cursor;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resizes the length filter to 11 plus twice the separator length, for example 15 for a
	 * two-character separator. Text already shown is not reformatted here.
	 */
	protected void setSeparator(String separator) {
		this.separator = separator;
		final int NUMBER_OF_BD_AND_CVV_LENGTH = 11;
		InputFilter filters[] = { new InputFilter.LengthFilter(
				NUMBER_OF_BD_AND_CVV_LENGTH + this.separator.length() * 2) };
		super.setFilters(filters);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (!updating || "".equals(editable.toString())) {
			updating = true;
			adjustCursor();
			if ("".equals(editable.toString())) {
				cursor = 0; // 清空后光标回到开头
				rawText.delete(0, rawText.length());
			}
			setSelection(cursor);
		} else {
			updating = false;
			final int LENGTH_OF_THREE = 3;
			final int LENGTH_OF_SEVEN = 7;
			// Replacements that keep the same length keep the previous mode and cursor, but the
			// text is still reformatted below.
			if (editable.length() > previousLength) {
				mode = 1;
				int curPosition = this.getSelectionStart();
				// A caret exactly one past the tracked cursor keeps the cursor. Otherwise the
				// cursor becomes the insertion point, or the position before the separator when
				// the caret sits just after it.
				if (((curPosition - 1) != cursor)) {
					if ((LENGTH_OF_THREE < curPosition)
							&& (curPosition < (separator.length() + LENGTH_OF_THREE + 1))) {
						this.cursor = LENGTH_OF_THREE;
					} else if ((((separator.length() + LENGTH_OF_SEVEN) < curPosition) && (curPosition < ((separator
							.length() * 2) + LENGTH_OF_SEVEN + 1)))) {
						this.cursor = separator.length() + LENGTH_OF_SEVEN;
					} else {
						this.cursor = curPosition - 1;
					}
				}
				;
			} else if (editable.length() < previousLength) {
				mode = 2;
				int curPosition = this.getSelectionStart();
				// Mirrors the insertion case: the cursor is set one past the caret, or just past
				// the separator, so that adjustCursor can step it back.
				if (((curPosition + 1) != cursor)) {
					if ((LENGTH_OF_THREE < curPosition)
							&& (curPosition < (separator.length() + LENGTH_OF_THREE + 1))) {
						this.cursor = separator.length() + LENGTH_OF_THREE + 1;
					} else if ((((separator.length() + LENGTH_OF_SEVEN) < curPosition) && (curPosition < ((separator
							.length() * 2) + LENGTH_OF_SEVEN + 1)))) {
						this.cursor = (separator.length() * 2) + LENGTH_OF_SEVEN
								+ 1;
					} else {
						this.cursor = curPosition + 1;
					}
				}
				;
			}
			rawText.delete(0, rawText.length());
			String content = editable
					.toString().replace(separator, "");
			rawText.append(content);
			this.insertSeparators();
			// Fires beforeTextChanged and a nested afterTextChanged with updating false, so the
			// external watcher gets afterTextChanged from both the nested pass and this outer
			// pass.
			this.setText(rawText.toString());
		}
		if (this.watcher != null) {
			this.watcher.afterTextChanged(editable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		int length = s.length();
		this.previousLength = length;
		if (this.watcher != null) {
			this.watcher.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onClick(View view) {
		int startPosition = this.getSelectionStart();
		final int LENGTH_OF_THREE = 3;
		final int LENGTH_OF_SEVEN = 7;
		this.cursor = startPosition;
		// Position 0 is left alone. A tap right after a separator, for example at 4 in 123 4567,
		// moves the caret to 3.
		if (startPosition != 0) {
			if ((startPosition > LENGTH_OF_THREE)
					&& (startPosition < (separator.length() + LENGTH_OF_THREE + 1))) {
				this.cursor = LENGTH_OF_THREE;
			} else if ((startPosition > (separator.length() + LENGTH_OF_SEVEN))
					&& (startPosition < ((separator.length() * 2)
							+ LENGTH_OF_SEVEN + 1))) {
				this.cursor = separator.length() + LENGTH_OF_SEVEN;
			}
			setSelection(cursor);
		}

		if (this.clickListener != null) {
			this.clickListener.onClick(view);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.watcher != null) {
			this.watcher.onTextChanged(s, start, before, count);
		}
	}

	protected void insertFixedSeparators() {
		final int LENGTH_OF_FIVE = 5;
		final int LENGTH_OF_SIX = 6;
		int numberRawLetters = rawText.length();

		if (numberRawLetters > LENGTH_OF_SIX) {
			rawText.insert(3, separator);
		}
		if (numberRawLetters > LENGTH_OF_FIVE) {
			rawText.insert(5, separator);
		}
	}

	protected void initDefaults() {
		this.separator = "";
		this.setOnClickListener(this);
		this.addTextChangedListener(this);
		this.setKeyListener(DigitsKeyListener
				.getInstance("0123456789"));
		InputFilter filters[] = { new InputFilter.LengthFilter(11
				+ (this.separator.length() * 2)) };
		this.setFilters(filters);
	}

}
