/*
 * Returns the display's density factor, the number of pixels per dp, from the context's resources.
 */
package cn.trinea.android.common.util;

import android.content.Context;

/**
 * 屏幕密度工具类
 */
public class DensityUtil {

	/** 屏幕密度：1dp 对应的像素数 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
