/*
 * Static helpers for device storage. They check whether external storage is mounted, pick a cache
 * directory with a fallback to internal storage, and resolve a content Uri to a file path by
 * querying MediaStore.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtils {

    public static final String IMAGE_LOADER = "ImagesLoader";
    // /mnt/sdcard/XuanXiang
    public static File         MAIN_FILE    = Environment.getExternalStoragePublicDirectory("XuanXiang");
    // /mnt/sdcard/XuanXiang/picture
    public static File         PICTURE_DIR  = new File(MAIN_FILE, "picture");
    public static final String PICTURE      = "picture";

    /**
     * Returns true only for the mounted state; any other state, including a read-only mount, gives
     * false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = new File(context.getExternalCacheDir(), cacheDir);
        }
        // Falls back to the internal cache directory when storage is not mounted or the
        // subdirectory neither exists nor can be created.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * Uri转绝对路径
     * 
     * @param context
     * @param uri
     * @return 文件绝对路径
     */
    public static String uri2filePath(Context context, Uri uri) {
        // Only the DATA column is requested, and it is read from the first row.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            return null;
        }
        try {
            // Throws IllegalArgumentException if the column is absent; the finally block still
            // closes the cursor.
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty result returns null, as a null cursor does.
            if (!actualimagecursor.moveToFirst()) {
                return null;
            }
            return actualimagecursor.getString(actual_image_column_index);
        } finally {
            actualimagecursor.close();
        }
    }
}
