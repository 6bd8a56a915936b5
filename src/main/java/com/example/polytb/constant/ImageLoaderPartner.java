/*
 * Sets up the global universal-image-loader singleton with default display options that cache in
 * memory and on disk, follow EXIF orientation and decode to RGB_565.
 */
package com.example.polytb.constant;

import android.content.Context;
import android.graphics.Bitmap;

import cn.trinea.android.common.util.StorageUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（universal-image-loader）的初始化
 */
public class ImageLoaderPartner {

	/** 默认显示选项：内存和磁盘缓存、按 EXIF 旋转、RGB_565 */
	public static void initDisplayOptions(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The disk cache has no size limit and lives in the app's own image-loader cache
		// directory. Denying multiple sizes in memory keeps one decoded size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context,
						StorageUtils.IMAGE_LOADER)))
				.defaultDisplayImageOptions(options)
				.build();
		// Must run before the singleton is used, because the library refuses display calls on a
		// loader that has not been initialised.
		ImageLoader.getInstance().init(config);
	}
}
