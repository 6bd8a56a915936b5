/*
 * Builds dialogs that show a caller's view without a title bar and with a transparent window
 * background, differing only in window gravity and width, and reads the screen size from the
 * context's display metrics. Every builder returns the dialog without showing it.
 */
package cn.trinea.android.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的对话框和屏幕尺寸
 */
public class DialogUtil {

	/** 居中的对话框，宽为屏幕的 85% */
	public static Dialog ShowDialog(Context context, View view,
			DialogInterface.OnDismissListener listener) {
		// Width is computed in integer pixels: on a screen 1080 px wide, 1080 * 85 / 100 gives
		// 918.
		return build(context, view, listener, Gravity.CENTER, getScreenWidth(context) * 85 / 100);
	}

	/** 删除确认等小对话框：居中，宽为屏幕的 75% */
	public static Dialog ShowDialogDelete(Context context, View view,
			DialogInterface.OnDismissListener listener) {
		return build(context, view, listener, Gravity.CENTER, getScreenWidth(context) * 75 / 100);
	}

	/** 从右上角弹出的菜单（如返回首页） */
	public static Dialog ShowDialogee(Context context, View view,
			DialogInterface.OnDismissListener listener) {
		return build(context, view, listener, Gravity.TOP | Gravity.RIGHT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** 从底部弹出、占满宽度的对话框（如选择照片、退出） */
	public static Dialog getDialog(Context context, View view,
			DialogInterface.OnDismissListener listener) {
		return build(context, view, listener, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
	}

	private static Dialog build(Context context, View view,
			DialogInterface.OnDismissListener listener, int gravity, int width) {
		Dialog dialog = new Dialog(context);
		// The title feature must be requested before setContentView, or Android throws an error.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Touching outside the dialog closes it, which also fires the dismiss listener.
		dialog.setCanceledOnTouchOutside(true);
		if (listener != null) {
			dialog.setOnDismissListener(listener);
		}
		Window window = dialog.getWindow();
		// A transparent background lets the content view's own shape show instead of the default
		// dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(gravity);
		// Height always wraps the content; only the width varies from one builder to another.
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/** 屏幕的宽和高（像素） */
	public static int[] getDeviceWH(Context context) {
		DisplayMetrics dm = metrics(context);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
