package cn.trinea.android.common.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** 非 null 且非空串 */
	public static boolean isNotEmpty(CharSequence str) {
		return str != null && str.length() > 0;
	}
}
