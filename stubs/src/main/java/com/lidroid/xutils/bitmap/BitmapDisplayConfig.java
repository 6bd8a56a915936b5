// Stand-in for xUtils' BitmapDisplayConfig (com.lidroid.xutils.bitmap), written from the app's callers.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

/** How loaded images are decoded. */
public class BitmapDisplayConfig {

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}
}
