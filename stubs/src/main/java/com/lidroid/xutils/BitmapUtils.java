// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * The image loader's settings: where and how much to cache, how long cached images stay, and the
 * images shown while loading and after a failure. The app only builds and configures it
 * (constant/XUtilsHelper) and loads no image through it, so nothing more is here.
 */
public class BitmapUtils {

	private final Context context;
	private final String diskCachePath;
	private final int memoryCacheSize;
	private final int diskCacheSize;
	private long defaultCacheExpiry;
	private int loadingImage;
	private int loadFailedImage;
	private BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context.getApplicationContext();
		this.diskCachePath = diskCachePath;
		this.memoryCacheSize = memoryCacheSize;
		this.diskCacheSize = diskCacheSize;
	}

	public BitmapUtils configDefaultCacheExpiry(long defaultExpiry) {
		this.defaultCacheExpiry = defaultExpiry;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		this.loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
		this.displayConfig = displayConfig;
		return this;
	}
}
