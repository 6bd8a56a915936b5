package com.example.polytb.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.polytb.R;

/**
 * 上图下字的按钮（主界面底部的标签）。图片和文字取自布局里的 android:src 和 android:text。
 */
public class ImageButtonExtend extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;

	public ImageButtonExtend(Context context) {
		this(context, null);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);

		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTextView = new TextView(context);
		mTextView.setTextSize(12);
		mTextView.setTextColor(0xFF333333);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageButtonExtend);
		Drawable src = a.getDrawable(R.styleable.ImageButtonExtend_android_src);
		if (src != null) {
			mImageView.setImageDrawable(src);
		}
		CharSequence text = a.getText(R.styleable.ImageButtonExtend_android_text);
		if (text != null) {
			mTextView.setText(text);
		} else {
			mTextView.setVisibility(GONE);
		}
		a.recycle();
	}

	public void setImageResource(int resId) {
		mImageView.setImageResource(resId);
	}
}
