/*
 * Converts between timestamps in seconds and date text, using a new SimpleDateFormat with the
 * China locale on each call; formatDate chains parsing and formatting.
 */
package cn.trinea.android.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类：时间以秒（Unix 时间戳）计，和服务器时间一致
 */
public class DateUtils {

	/** 把秒数格式化，如 formatLong(0, "yyyy-MM-dd") */
	public static String formatLong(long seconds, String pattern) {
		// Seconds are multiplied by 1000 because Date takes milliseconds.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 把时间串换成另一格式，如 formatDate("2016-05-01 10:30:00", "yyyy-MM-dd HH:mm:ss", "HH:mm") 为 "10:30" */
	public static String formatDate(String time, String fromPattern, String toPattern) {
		return formatLong(formatStrToLong(time, fromPattern), toPattern);
	}

	/** 把时间串转成秒数；为空或格式不符时为 0 */
	public static long formatStrToLong(String time, String pattern) {
		if (time == null) {
			return 0;
		}
		try {
			// Dividing the milliseconds by 1000 truncates them; an unparseable string yields 0,
			// which formatDate then formats as the epoch instant.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
