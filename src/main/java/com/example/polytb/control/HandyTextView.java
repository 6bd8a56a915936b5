/*
 * Plain TextView subclass with no extra behaviour, offering only the two standard constructors.
 */
package com.example.polytb.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载对话框里的提示文字。
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
