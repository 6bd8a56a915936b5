/*
 * Shares selected-image state between screens through static fields: drr holds paths, bmp holds
 * decoded bitmaps and max counts how many bitmaps have been made, and callers keep drr and bmp in
 * the same order. revitionImageSize reads the file twice, first only for its size and then for the
 * pixels.
 */
package com.example.polytb.chooseimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖、申请退货时选中的图片：drr 是图片路径，bmp 是已压缩好的图，max 是已压缩到第几张。
 */
public class Bimp {

	/** 压缩后的边长上限（像素） */
	private static final int MAX_SIZE = 1000;

	public static int max = 0;

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> drr = new ArrayList<String>();

	/** 读入 path 的图片，按 2 的倍数缩小到宽高都不超过 1000 像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int scale = 1;
		// scale doubles until both sides fit: a 3000 by 2000 image goes 1, 2, 4 and ends near 750
		// by 500.
		while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		in = new BufferedInputStream(new FileInputStream(path));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
