// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account a platform signed in with.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The signed-in account of one platform, kept on the device. With no platform to ask, the
 * account is this device's own for that platform: made at the first sign-in and kept after
 * sign-out, so signing in again gives the same user.
 */
public class PlatformDb {

	private final SharedPreferences prefs;
	private final String platformName;

	PlatformDb(Context context, String platformName) {
		this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
		this.platformName = platformName;
	}

	void signIn() {
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains("id")) editor.putString("id", UUID.randomUUID().toString().replace("-", ""));
		editor.putBoolean("valid", true).apply();
	}

	void signOut() {
		prefs.edit().putBoolean("valid", false).apply();
	}

	boolean isValid() {
		return prefs.getBoolean("valid", false);
	}

	/** The account's id, or null when not signed in. */
	public String getUserId() {
		return isValid() ? prefs.getString("id", null) : null;
	}

	public String getUserName() {
		String id = getUserId();
		return id == null ? null : platformName + " " + id.substring(0, 6);
	}

	/** The account's picture: none here. */
	public String getUserIcon() {
		return isValid() ? "" : null;
	}
}
