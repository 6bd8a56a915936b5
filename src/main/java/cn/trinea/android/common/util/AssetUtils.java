/*
 * Decodes an image from the app's assets through the Context stored by TAAppManager.setContext, so
 * setContext must run before getPhoto, or getContext returns null.
 */
package cn.trinea.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文件（用 TAAppManager.setContext 记下的应用 Context）
 */
public class AssetUtils {

	/** assets 中的图片；没有时为 null */
	public static Bitmap getPhoto(String fileName) {
		try {
			InputStream in = TAAppManager.getContext().getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
