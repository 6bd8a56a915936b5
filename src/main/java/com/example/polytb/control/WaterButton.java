/*
 * Button that draws a translucent circle growing from its centre for a fixed time after each
 * accepted click. With a callback registered, a click is refused unless getState() returns 0 and
 * performClick(id) returns true. doneClick() is called once the wave ends.
 */
package com.example.polytb.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 点击时从中心扩散一圈水波的按钮。
 * 注册了 WhenClickCallback 时：getState() != 0 的时候点击无效；点击前调用 performClick(id)，
 * 水波结束后调用 doneClick()，所以水波结束前的重复点击都被挡住。
 */
public class WaterButton extends Button {

	private static final int WAVE_DURATION = 300;
	private static final int FRAME = 16;

	private WhenClickCallback mCallback;
	private Paint mWavePaint;
	private long mWaveStart = -1;

	public WaterButton(Context context) {
		this(context, null);
	}

	public WaterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mWavePaint.setColor(0x33000000);
	}

	public void registerCallback(WhenClickCallback callback) {
		mCallback = callback;
	}

	@Override
	public boolean performClick() {
		if (mCallback != null) {
			// A refused click draws no wave and never reaches the normal click listener.
			if (mCallback.getState() != 0 || !mCallback.performClick(getId())) {
				return false;
			}
		}
		mWaveStart = System.currentTimeMillis();
		invalidate();
		boolean handled = super.performClick();
		// Clears the wave and reports completion WAVE_DURATION ms after the click.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mWaveStart = -1;
				invalidate();
				if (mCallback != null) {
					mCallback.doneClick();
				}
			}
		}, WAVE_DURATION);
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mWaveStart >= 0) {
			// Progress runs from 0 to 1 over the wave time, and full size is half the diagonal, so
			// the circle covers the corners. For example, 150 ms into a 200x150 button gives 0.5 x
			// 125 = 62.5.
			float progress = Math.min(1f, (System.currentTimeMillis() - mWaveStart) / (float) WAVE_DURATION);
			float radius = progress * (float) Math.hypot(getWidth(), getHeight()) / 2;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mWavePaint);
			if (progress < 1f) {
				// Redraws about every 16 ms until the wave reaches full size.
				postInvalidateDelayed(FRAME);
			}
		}
	}
}
