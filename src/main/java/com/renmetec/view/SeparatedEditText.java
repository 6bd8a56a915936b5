/*
 * Splits digit input into groups of mLength characters joined by a separator, so length 4 with a
 * space turns 123456789 into 1234 5678 9. afterTextChanged classifies each edit from the length
 * that beforeTextChanged saved, rebuilds rawText, re-inserts separators and calls setText, whose
 * nested pass only moves the caret through adjustCursor. beforeTextChanged sets mLength to 4 while
 * it is 0, so the divisions have a nonzero group size once editing starts. External listeners are
 * held in fields and called after this class's own handling.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

class SeparatedEditText extends EditText implements TextWatcher, View.OnClickListener {

	private TextWatcher watcher;

	private OnClickListener clickListener;

	private String separator;

	private boolean updating = true;

	private final StringBuffer rawText = new StringBuffer();

	private int mLength;

	private int previousLength;

	private int cursor;

	private int mode;

	private void insertSeparators() {
		// Walks the group boundaries from the end so that earlier indices stay valid. An exact
		// multiple skips its last boundary: 12345678 gives i = 8 and j = 0, so only index 4 gets a
		// separator, giving 1234 5678.
		int i = this.mLength * (rawText.length() / this.mLength);
		int j = rawText.length() % this.mLength;
		while (i > 0) {
			if (j != 0) {
				rawText.insert(i, this.separator);
			} else {
				j = 1;
			}
			i -= this.mLength;
		}
	}

	private void initInput(String digits) {
		this.separator = " ";
		this.updating = true;
		super.addTextChangedListener(this);
		super.setOnClickListener(this);
		// When the layout gives android:digits, the key listener is not replaced. Otherwise keys
		// are limited to 0-9.
		if (null == digits) {
			this.setKeyListener(DigitsKeyListener
					.getInstance("0123456789"));
		}
	}

	private void adjustCursor() {
		// num is one group plus its separator, which is 5 for length 4 and a space.
		int num = this.mLength + this.separator.length();
		switch (this.mode) {
		case 1: {
			// Cursor 4 at a group's end gets a separator once 1234 5 is set, so the caret skips to
			// 6.
			if (this.mLength == (this.cursor % num)) {
				this.cursor = 1 + (this.cursor  + this.separator.length());
			} else {
				this.cursor = 1 + this.cursor ;
			}
			break;
		}

		case 2: {
			// Cursor 6 just past a separator steps back over it to 4 after 1234 5 loses its 5.
			if ((this.mLength < this.cursor) && (1 == (this.cursor % num))) {
				this.cursor = -(this.separator.length()) + this.cursor - 1;
			} else {
				if (this.cursor > 0) {
					this.cursor = -1 + this.cursor;
				}
			}

			break;
		}
		default:
			break;
		}
	}

	protected SeparatedEditText(Context context) {
		super(context);
		this.initInput(null);
	}

	protected SeparatedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initInput(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "digits"));
	}

	protected void setWatcher(TextWatcher watchInput) {
		this.watcher = watchInput;
	}

	protected void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	protected String readDigits() {
		// replaceAll treats the separator as a regular expression, unlike the literal replace in
		// afterTextChanged.
		return this.rawText.toString().replaceAll(this.separator, "");
	}

	protected void storeLength(int length) {
		this.mLength = length;
	}

	protected void applyDigitRestriction(String digits) {
		this.setKeyListener(DigitsKeyListener.getInstance(digits));
	}

	protected void moveCursor() {
		// Same arithmetic as adjustCursor, applied to the shared cursor and mode.
		int i = this.mLength + this.separator.length();
		switch (this.mode) {
		case 1: {
			if (this.mLength == (this.cursor % i)) {
				this.cursor = 1 + (this.cursor + this.separator.length());
			} else {
				this.cursor = 1 + this.cursor;
			}
			break;
		}

		case 2: {
			if (this.mLength < this.cursor && 1 == (this.cursor % i)) {
				this.cursor = -(this.separator.length()) + this.cursor - 1;
			} else {
				if (this.cursor > 0) {
					this.cursor = -1 + this.cursor;
				}
			}
			break;
		}

		default:
			break;
		}
	}

	protected void setSeparatorValue(String separator) {
		this.separator = separator;
	}

	protected String getStrippedText() {
		String str = this.rawText.toString().replaceAll(this.separator, "");
		return str;
	}

	protected void setGroupSize(int length) {
		this.mLength = length;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// setText below re-enters this method with updating false, so that pass only places the
		// caret. Empty text is never reformatted; its caret goes to 0.
		if (!updating || "".equals(editable.toString())) {
			updating = true;
			adjustCursor();
			if ("".equals(editable.toString())) {
				cursor = 0; // 清空后光标回到开头
			}
			setSelection(cursor);
		} else {
			updating = false;
			int curPosition;
			int foo_position;
			int num = mLength + separator.length();

			if (editable.length() > previousLength) {
				mode = 1;
				curPosition = this.getSelectionStart();
				// A caret one past the tracked cursor keeps the cursor. Otherwise a caret inside a
				// separator is pulled back to its group's end, a caret at a group start is kept,
				// and any other caret gives the insertion point.
				if ((curPosition - 1) != cursor) {
					foo_position = curPosition % num;
					if (mLength < foo_position) {
						cursor = curPosition - (foo_position - mLength);
					} else if (curPosition % num == 0) {
						cursor = curPosition;
					} else {
						cursor = curPosition - 1;
					}
				}

			} else if (editable.length() < previousLength) {
				mode = 2;
				curPosition = this.getSelectionStart();
				// The cursor is set one past the caret, or one past the next group's start when
				// the caret sits inside a separator, so that adjustCursor can step it back.
				if ((curPosition + 1) != cursor) {
					if (mLength < curPosition % num) {
						cursor = num * (1 + curPosition / num) + 1;
					} else {
						cursor = curPosition + 1;
					}
				}

			}
			rawText.delete(0, rawText.length());
			// The whole separator is stripped, matched as literal text.
			String content = editable
					.toString().replace(separator, "");
			rawText.append(content);
			this.insertSeparators();
			this.setText(rawText.toString());
		}

		if (this.watcher != null) {
			this.watcher.afterTextChanged(editable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.previousLength = s.length();
		if (this.mLength == 0) {
			this.mLength = 4;
		}
		if (this.watcher != null) {
			this.watcher.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onClick(View view) {
		int startPosition = this.getSelectionStart();
		int num = this.separator.length() + this.mLength;
		this.cursor = startPosition;
		int beforeSeparators = startPosition % num;
		if (startPosition != 0) {
			// A tap at a group start, for example at 5 in 1234 5678, moves the caret back over the
			// separator to 4. A tap inside a longer separator goes to its group's end.
			if (beforeSeparators  == 0) {
				this.cursor = -(this.separator.length()) + startPosition;
				setSelection(this.cursor);
			} else if ((beforeSeparators  > this.mLength)) {
				this.cursor = -(beforeSeparators  - this.mLength)
						+ startPosition;
				setSelection(this.cursor);
			}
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
		// Same grouping as insertSeparators, with a fixed group size of 3.
		int i = (this.rawText.length() / 3) * 3;
		int j = this.rawText.length() % 3;
		while (i > 0) {
			if (j != 0) {
				this.rawText.insert(i, this.separator);
			} else {
				j = 1;
			}
			i -= 3;
		}
	}

	protected void setKeyDigits(String digits) {
		this.setKeyListener(DigitsKeyListener.getInstance(digits));
	}

	protected void onDigitsChanged(String digits) {
		
	}

}
