/*
 * Extends BaseFragment with a centred toast drawn from the common_toast layout instead of the
 * system style, and leaves Kam for each subclass to implement.
 */
package com.example.polytb.fragmet;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.polytb.R;

/**
 * Fragment 基类（support 包），带自定义样式的提示和子页面的页码回调
 */
public abstract class NewBaseFragment extends BaseFragment {

	/** 子页面的页码回调 */
	public abstract void Kam(int postion);

	/**
	 * 居中显示的自定义提示
	 */
	protected void showCustomToast(String text) {
		// Inflated without a parent so this view is the toast's root; the text goes into its
		// toast_text view.
		View toastRoot = View.inflate(context, R.layout.common_toast, null);
		((TextView) toastRoot.findViewById(R.id.toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}
}
