// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), written from the app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Hears how an action on a platform (such as authorizing) ended. */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
