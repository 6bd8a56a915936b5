package com.example.polytb.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 浮在图片上的页码（如“1/5”）：半透明圆角底上的白字。
 */
public class PhotoTextView extends TextView {

	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public PhotoTextView(Context context) {
		this(context, null);
	}

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBgPaint.setColor(0x80000000);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		float radius = getHeight() / 2f;
		canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
		super.onDraw(canvas);
	}
}
