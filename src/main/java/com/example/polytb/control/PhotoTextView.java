/*
 * A plain TextView subclass that adds no behaviour; both constructors pass straight to TextView.
 */
package com.example.polytb.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 浮在商品图片上的页码（如“1/5”）。
 */
public class PhotoTextView extends TextView {

	public PhotoTextView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this AttributeSet constructor, so XML layouts can declare this view.
	 */
	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
