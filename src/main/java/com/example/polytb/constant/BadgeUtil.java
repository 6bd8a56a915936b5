/*
 * Helps decide when a reminder dot should come back by comparing calendar days, and sends the
 * unread count for the app icon to the launcher as a broadcast.
 */
package com.example.polytb.constant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 提醒红点：按日期判断是否该重新显示，以及桌面图标上的未读数
 */
public class BadgeUtil {

	/** 启动器接收桌面角标数的广播 */
	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/**
	 * 比较两天（"yyyy-MM-dd"，只看日期）：today 晚于 lastDay 为 1，同一天为 0，早于为 -1。
	 * lastDay 为空（还没有记过日期）时算作新的一天，为 1；日期读不出时为 0。
	 */
	public static int judgeDayStatus(String lastDay, String today) {
		if (lastDay == null || lastDay.length() == 0) {
			return 1;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// Only the first 10 characters are parsed, so any time part is ignored, and signum
			// turns the Date comparison into exactly -1, 0 or 1. A string shorter than 10
			// characters ends in the second catch and gives 0.
			return Integer.signum(format.parse(today.substring(0, 10)).compareTo(
					format.parse(lastDay.substring(0, 10))));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 桌面图标的未读数（0-99），通知支持角标的启动器 */
	public static void setBadgeCount(Context context, int count) {
		// Clamps to 0 through 99: 150 becomes 99 and -3 becomes 0.
		count = Math.max(0, Math.min(count, 99));
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		ComponentName component = launch == null ? null : launch.getComponent();
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The class name is added only when the package has a launch activity.
		if (component != null) {
			intent.putExtra("badge_count_class_name", component.getClassName());
		}
		context.sendBroadcast(intent);
	}
}
