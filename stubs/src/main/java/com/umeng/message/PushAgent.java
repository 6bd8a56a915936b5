// Stand-in for Umeng push's PushAgent (com.umeng.message): no push service is reached; see below.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Push for this app, without a push service: enabling registers the device under an id made here
 * and kept, aliases are kept per type, and a message handed in through handleMessage / handleClick
 * goes to the handlers the app set, as one from the service would.
 */
public class PushAgent {

	private static final String TAG = "PushAgent";
	private static final String KEY_ID = "registration_id";
	private static PushAgent instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final Handler main = new Handler(Looper.getMainLooper());
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private boolean debugMode;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.prefs = this.context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		// one per application (a test run starts new ones)
		if (instance == null || instance.context != context.getApplicationContext()) instance = new PushAgent(context);
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.clickHandler = handler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		this.registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		this.unregisterCallback = callback;
	}

	/** Counted by the service as an app start; nothing to count here. */
	public void onAppStart() {
	}

	public void enable() {
		enable(registerCallback);
	}

	/** Registers (once; the id is kept) and tells callback the id on the main thread. */
	public void enable(final IUmengRegisterCallback callback) {
		if (!isRegistered()) {
			prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).apply();
		}
		final String id = getRegistrationId();
		if (debugMode) Log.d(TAG, "registered: " + id);
		if (callback != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(id);
				}
			});
		}
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	/** The device's id, or "" before enable. */
	public String getRegistrationId() {
		return prefs.getString(KEY_ID, "");
	}

	/** Sets the alias of aliasType; false when not registered. */
	public boolean addAlias(String alias, String aliasType) {
		if (!isRegistered()) return false;
		prefs.edit().putString("alias." + aliasType, alias).apply();
		return true;
	}

	/** Drops the alias of aliasType; false when it was not set to alias. */
	public boolean removeAlias(String alias, String aliasType) {
		if (alias == null || !alias.equals(prefs.getString("alias." + aliasType, null))) return false;
		prefs.edit().remove("alias." + aliasType).apply();
		return true;
	}

	/**
	 * A message arrives: a custom one goes to the message handler; any other becomes the
	 * handler's notification and is shown.
	 */
	public void handleMessage(UMessage msg) {
		if (msg.custom != null) {
			messageHandler.dealWithCustomMessage(context, msg);
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(msg.hashCode(), messageHandler.getNotification(context, msg));
	}

	/** The user opens the notification of msg: the click handler acts by msg.after_open. */
	public void handleClick(UMessage msg) {
		if (UMessage.OPEN_URL.equals(msg.after_open)) {
			clickHandler.openUrl(context, msg);
		} else if (UMessage.OPEN_ACTIVITY.equals(msg.after_open)) {
			clickHandler.openActivity(context, msg);
		} else if (UMessage.CUSTOM_ACTION.equals(msg.after_open)) {
			clickHandler.dealWithCustomAction(context, msg);
		} else {
			clickHandler.launchApp(context, msg);
		}
	}
}
