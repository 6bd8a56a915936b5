/*
 * Reads and writes files under the app's folder on external storage and elsewhere: saving bitmaps,
 * deleting and reading text files, writing text in UTF-8 and reading a photo's EXIF rotation. The
 * path constants are built once from the external storage directory when the class loads.
 */
package cn.trinea.android.common.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 文件工具类
 */
public class FileUtils {

	/** 本应用在 SD 卡上的目录（头像、拍照的图片） */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/polytb/";
	/** 保存的商品图片，在 SDPATH 之下 */
	public static final String SDPATH_IMG = SDPATH + "img/";

	/** 图片缓存目录，在 SDPATH 之下 */
	public static String getCacheDir() {
		return SDPATH + "cache/";
	}

	/** 把图片存到 SDPATH 下；文件名以 .png 结尾存为 PNG，否则存为 JPEG */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The format is chosen from the name regardless of case: "a.PNG" is saved as PNG, while
		// "a.jpg" or a name without an extension is saved as JPEG.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			// Quality 90 affects JPEG only; PNG is lossless and ignores it.
			bitmap.compress(format, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除文件 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Directories and missing paths return false without deleting anything.
		return file.isFile() && file.delete();
	}

	/** 读出文本文件；文件不存在时为 null */
	public static StringBuilder readFile(String filePath, String charsetName) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
					charsetName));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with CRLF and no break at the end, so a file holding "a\nb\n"
				// reads back as "a\r\nb".
				if (content.length() > 0) {
					content.append("\r\n");
				}
				content.append(line);
			}
			reader.close();
			return content;
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		}
	}

	/** 在 dirPath 下写入（或追加）文本文件，目录不存在时先创建 */
	public static boolean createFileByContent(String dirPath, String fileName, String content,
			boolean append) {
		File dir = new File(dirPath);
		// If the directory is missing and mkdirs fails, the method returns false before any write.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		try {
			// With append false, an existing file is overwritten; with true, the text is added to
			// its end.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(dir,
					fileName), append), "UTF-8");
			writer.write(content);
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 照片的旋转角度（EXIF 方向）：0、90、180 或 270 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation values map to degrees; mirrored or missing orientations
			// count as 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
