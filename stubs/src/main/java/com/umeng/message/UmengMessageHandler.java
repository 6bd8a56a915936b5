// Stand-in for Umeng push's UmengMessageHandler (com.umeng.message), written from the app's callers.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/** Turns an arriving message into what the user sees: subclasses override what they change. */
public class UmengMessageHandler {

	/** A custom message is not shown; by default nothing is done with it. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** The notification for msg: its title and text, with the app's icon. */
	public Notification getNotification(Context context, UMessage msg) {
		return new NotificationCompat.Builder(context)
				.setSmallIcon(getSmallIconId(context, msg))
				.setLargeIcon(getLargeIcon(context, msg))
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	public int getSmallIconId(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
	}
}
