// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): sign-in is not rebuilt; see PlatformDb.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** A third-party platform to sign in with. Authorizing signs in at once and tells the listener. */
public abstract class Platform {

	/** The action that authorize reports. */
	public static final int ACTION_AUTHORIZING = 1;

	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	public Platform(Context context) {
		db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** Whether an account is signed in. */
	public boolean isValid() {
		return db.isValid();
	}

	/** Signs out. */
	public void removeAccount() {
		db.signOut();
	}

	/** true: sign in through the web page rather than the platform's app (no difference here). */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in and tells the listener onComplete on the main thread. */
	public void authorize() {
		db.signIn();
		final PlatformActionListener l = listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
			}
		});
	}
}
