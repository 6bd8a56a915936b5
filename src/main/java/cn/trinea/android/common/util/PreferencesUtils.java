/*
 * Stores strings, ints and booleans in one private SharedPreferences file, opened by name on each
 * call, with getters that fall back to null, -1 or false. Each write commits synchronously and
 * returns whether it reached storage.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件（SharedPreferences）读写工具类，所有值存在同一个文件中
 */
public class PreferencesUtils {

	/**
	 * Every method reads and writes this one file, so keys must be unique across the app.
	 */
	public static final String PREFERENCE_NAME = "polytb";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit blocks until the value is written and returns false on failure, unlike apply.
		return preferences(context).edit().putString(key, value).commit();
	}

	/** 没有时为 null */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return preferences(context).edit().putInt(key, value).commit();
	}

	/** 没有时为 -1 */
	public static int getInt(Context context, String key) {
		// A stored -1 and a missing key read the same; the three-argument form can tell them
		// apart.
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return preferences(context).getInt(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return preferences(context).edit().putBoolean(key, value).commit();
	}

	/** 没有时为 false */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return preferences(context).getBoolean(key, defaultValue);
	}

	/** 删除一个值 */
	public static boolean removeData(Context context, String key) {
		return preferences(context).edit().remove(key).commit();
	}
}
