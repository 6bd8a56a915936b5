// Stand-in for Umeng push's UTrack (com.umeng.message): with no push service there is nobody to report to.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) instance = new UTrack();
		return instance;
	}

	/** Notes the click in the log only. */
	public void trackMsgClick(UMessage msg) {
		Log.d("UTrack", "message clicked: " + msg.title);
	}
}
