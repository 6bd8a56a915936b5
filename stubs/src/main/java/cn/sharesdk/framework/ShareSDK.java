// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): the platforms by name; no service is reached.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareSDK {

	private static final List<Class<? extends Platform>> PLATFORMS = new ArrayList<Class<? extends Platform>>(
			Arrays.<Class<? extends Platform>> asList(QQ.class, Wechat.class, SinaWeibo.class));

	/** Nothing to set up without the service. */
	public static void initSDK(Context context) {
	}

	/** Adds a platform of the app's own; it needs a (Context) constructor. */
	public static synchronized void registerPlatform(Class<? extends Platform> platform) {
		if (!PLATFORMS.contains(platform)) PLATFORMS.add(platform);
	}

	/** Timeouts of the service's connections: there are none here. */
	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	/** Web sign-in cookies: there are none here. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}

	/** The platform called name, or null when there is none. */
	public static synchronized Platform getPlatform(Context context, String name) {
		for (Class<? extends Platform> type : PLATFORMS) {
			try {
				Platform platform = type.getConstructor(Context.class).newInstance(context);
				if (platform.getName().equals(name)) return platform;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(type + " needs a public (Context) constructor", e);
			}
		}
		return null;
	}
}
