/*
 * Keeps one shared HttpUtils and one shared BitmapUtils in static fields, each created on its
 * first get call and returned on every later call. The bitmap loader is configured once when it is
 * created: disk cache size, a memory cache sized by getMemoryCacheSize, one-day expiry, RGB_565
 * decoding, and one drawable shown both while loading and on failure.
 */
package com.example.polytb.constant;

import android.content.Context;
import android.graphics.Bitmap;

import cn.trinea.android.common.util.FileUtils;

import com.example.polytb.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * XUtil使用帮助类
 * 
 */
public class XUtilsHelper {

	private static HttpUtils httpUtils;

	private static BitmapUtils bitmapUtils;

	/**
	 * 1024 * 1024 * 64 = 67,108,864 bytes.
	 */
	private static int diskCacheSize = 1024 * 1024 * 64; // 64M 缓存

	public static HttpUtils getHttpUtils() {
		if (httpUtils == null && httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	// 图片
	public static BitmapUtils getBitmapUtils(Context context) {
		// Only the context passed on the first call is used, because later calls return the
		// existing instance and ignore their argument.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context, FileUtils.getCacheDir(),
					getMemoryCacheSize(), diskCacheSize); // 配置缓存路径
			// 1 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int.
			bitmapUtils.configDefaultCacheExpiry(1 * 24 * 60 * 60 * 1000); // 配置缓存有效期1天
			BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
			// 图片的质量
			bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.load_default_long_img);
			bitmapUtils
					.configDefaultLoadingImage(R.drawable.load_default_long_img);
			bitmapUtils.configDefaultDisplayConfig(bitmapDisplayConfig);
		}
		return bitmapUtils;
	}

	/**
	 * 返回最大缓存的大小 Returns the size of the memory cache per app in bytes.
	 */
	public static int getMemoryCacheSize() {
		// With a maxMemory of 256 MB this gives 32 MB. The cast to int is safe here because one
		// eighth of any heap under 16 GB is below Integer.MAX_VALUE.
		return (int) (Runtime.getRuntime().maxMemory() / 8L); // Java虚拟机试图使用的最大内存量的1/8
	}

}
