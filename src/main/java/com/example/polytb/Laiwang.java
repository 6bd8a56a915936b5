package com.example.polytb;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 来往: the app's own sign-in platform, which ShareSDKAuthorizLogin registers with ShareSDK.
 */
public class Laiwang extends Platform {

	public static final String NAME = "Laiwang";

	public Laiwang(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
