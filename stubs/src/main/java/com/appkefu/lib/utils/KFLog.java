// Stand-in for the appkefu chat's KFLog (com.appkefu.lib.utils): writes to the Android log.
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {

	public static void d(String msg) {
		Log.d("KFLog", String.valueOf(msg));
	}
}
