/*
 * Gathers identifying facts about the device and this app: the ANDROID_ID setting, a summary of
 * the build and system version that includes that ID, and the app's own package record, which is
 * looked up by its package name.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 应用和设备信息工具类
 */
public class AppUtils {

	/** 设备标识（ANDROID_ID），请求的 UDID 参数 */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 设备信息：厂商、型号、系统版本和设备标识 */
	public static String getDeviceInfo(Context context) {
		return "manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", release="
				+ Build.VERSION.RELEASE + ", sdk=" + Build.VERSION.SDK_INT + ", deviceId="
				+ getDeviceID(context);
	}

	/** 本应用的包信息（版本名、版本号），取不到时为 null */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for the plain package record, without extra sections such as activities
			// or signatures.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
