package com.example.polytb.fragmet;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.R;
import com.example.polytb.TAApplication;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Fragment 基类（support 包），带自定义样式的提示<br/>
 * 作为请求的回调，把结果转给 TAFragment 的二级回调
 */
public abstract class NewBaseFragment extends TAFragment implements HttpAsyncTask.HttpCallBack {

	public Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public <T> void onSuccessCallBack(int reqCode, ResponseInfo<T> result) {
		onSuccessCallBack2(reqCode, result);
	}

	@Override
	public void onFailureCallBack(int reqCode, HttpException error, String msg) {
		onFailureCallBack2(reqCode, error, msg);
	}

	@Override
	public void onLoadingCallBack(int reqCode, long total, long current, boolean isUploading) {
		onLoadingCallBack2(reqCode, total, current, isUploading);
	}

	@Override
	public void onStartCallBack(int reqCode) {
		onStartCallBack2(reqCode);
	}

	@Override
	public void onCancelledCallBack(int reqCode) {
		onCancelledCallBack2(reqCode);
	}

	@Override
	public void onReadCacheCallBack(int reqCode, String result) {
	}

	/** 子页面的页码回调 */
	public abstract void Kam(int postion);

	protected void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 居中显示的自定义提示
	 */
	protected void showCustomToast(String text) {
		View toastRoot = View.inflate(context, R.layout.common_toast, null);
		((TextView) toastRoot.findViewById(R.id.toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

	protected String userID() {
		return TAApplication.getApplication().getUserInfo() != null ? TAApplication.getApplication()
				.getUserInfo().getID() : PreferencesUtils.getString(context, "user_id", "3");
	}
}
