// Stand-in for Umeng push's UMessage (com.umeng.message.entity), written from the app's callers.
package com.umeng.message.entity;

import java.util.Map;

/** A push message as the app's handlers read it. */
public class UMessage {

	/** What a click on the notification does: PushAgent.handleClick goes by it. */
	public static final String OPEN_APP = "go_app";
	public static final String OPEN_URL = "go_url";
	public static final String OPEN_ACTIVITY = "go_activity";
	public static final String CUSTOM_ACTION = "go_custom";

	public String title;
	public String text;
	/** The body of a custom (not shown) message; null for a notification. */
	public String custom;
	public String url;
	public String after_open = OPEN_APP;
	public int builder_id;
	/** The message's custom fields (key, value); null when it carries none. */
	public Map<String, String> extra;
}
