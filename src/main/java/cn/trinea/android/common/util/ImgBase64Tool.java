/*
 * Prepares images for upload: decoding a file at reduced size, scaling a bitmap to exact
 * dimensions, and turning a bitmap into Base64 text of its JPEG bytes.
 */
package cn.trinea.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片的缩放、读取和 Base64 编码（上传图片用）
 */
public class ImgBase64Tool {

	/** 图片压缩为 JPEG（quality 0-100）后的 Base64 文本；没有图片时为 "" */
	public static String bitmap2Base64(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Base64.DEFAULT inserts line breaks into the output.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** 头像上传用，同 bitmap2Base64 */
	public static String bitmapBase64(Bitmap bitmap, int quality) {
		return bitmap2Base64(bitmap, quality);
	}

	/** 读取图片文件，按 2 的幂缩小到不超过 width x height 的两倍；读不出时为 null */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// The first pass reads only the bounds; sampleSize doubles while one more halving would
		// still cover the request, so a 4000x3000 file asked for at 1000x700 gives 4, decoding to
		// 1000x750.
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** 把图片缩放到 width x height */
	public static Bitmap PicZoom(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Each axis gets its own scale factor, so the aspect ratio is not kept; filter true
		// smooths the result.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
