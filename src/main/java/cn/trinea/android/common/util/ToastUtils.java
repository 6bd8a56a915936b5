/*
 * Wraps Toast.makeText with LENGTH_SHORT so a caller can show a brief message from any Context in
 * one call.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

	/** 短时间显示一条提示 */
	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
