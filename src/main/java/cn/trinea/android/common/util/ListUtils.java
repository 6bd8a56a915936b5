/*
 * Gives a list's size, counting a null list as empty.
 */
package cn.trinea.android.common.util;

import java.util.List;

/**
 * List工具类
 */
public class ListUtils {

	/** 列表的大小，null 为 0 */
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
