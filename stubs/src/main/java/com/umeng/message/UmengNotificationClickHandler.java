// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message), written from the app's callers.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/** What a click on a push notification does, by the message's after_open. */
public class UmengNotificationClickHandler {

	/** Brings the app to the front. */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) return;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Shows msg.url. */
	public void openUrl(Context context, UMessage msg) {
		if (msg.url == null) return;
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The app's own choice of screen; by default nothing. */
	public void openActivity(Context context, UMessage msg) {
	}

	/** The app's own action; by default nothing. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
