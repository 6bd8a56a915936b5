/*
 * Subclass of ScrollLayout that adds nothing, giving a separate type with the same paging
 * behaviour.
 */
package com.example.polytb.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商城筛选（翡翠分类 / 子分类）用的两屏布局，与 ScrollLayout 相同。
 */
public class ScrollLayoutTwo extends ScrollLayout {

	public ScrollLayoutTwo(Context context) {
		super(context);
	}

	public ScrollLayoutTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
