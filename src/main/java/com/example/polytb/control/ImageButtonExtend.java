/*
 * Image button that paints the layout's android:text, if given, centred below the image in 12sp
 * dark grey.
 */
package com.example.polytb.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.example.polytb.R;

/**
 * 上图下字的按钮（主界面底部的标签）：图片照 ImageButton 显示，布局里给了 android:text 时，
 * 文字画在图片下方（底部留出文字的高度）。
 */
public class ImageButtonExtend extends ImageButton {

	private CharSequence mText;
	private Paint mTextPaint;

	public ImageButtonExtend(Context context) {
		this(context, null);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageButtonExtend);
		mText = a.getText(R.styleable.ImageButtonExtend_android_text);
		a.recycle();
		if (mText != null) {
			mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mTextPaint.setColor(0xFF333333);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
					getResources().getDisplayMetrics()));
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Bottom padding grows by the font's line height (descent minus ascent, rounded up),
			// so the image is laid out above a strip reserved for the text.
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
					getPaddingBottom() + (int) Math.ceil(fm.descent - fm.ascent));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mText != null) {
			// The baseline sits one ascent below the top of the reserved strip. Ascent is
			// negative, so subtracting it moves the text down. For example, height 100, bottom
			// padding 20 and ascent -14 give baseline 94.
			float baseline = getHeight() - getPaddingBottom() - mTextPaint.getFontMetrics().ascent;
			canvas.drawText(mText, 0, mText.length(), getWidth() / 2f, baseline, mTextPaint);
		}
	}
}
