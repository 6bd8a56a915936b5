/*
 * Base for fragments that send HttpAsyncTask requests: each HTTP callback is forwarded unchanged
 * to the matching ...2 method of TAFragment. onAttach stores the host as context and, when the
 * host is a MainActivity, also as mActivity. The helpers for a short toast, a lazily built loading
 * dialog and the current user id all read context, so they depend on onAttach having run.
 */
package com.example.polytb.fragmet;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.polytb.MainActivity;
import com.example.polytb.TAApplication;
import com.example.polytb.dialog.FlippingLoadingDialog;
import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Fragment 基类（support 包）<br/>
 * 作为请求的回调，把结果转给 TAFragment 的二级回调
 */
public abstract class BaseFragment extends TAFragment implements HttpAsyncTask.HttpCallBack {

	public Context context;
	/** 宿主为主界面时的主界面，否则为 null */
	protected MainActivity mActivity;
	protected FlippingLoadingDialog mLoadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		if (activity instanceof MainActivity) {
			mActivity = (MainActivity) activity;
		}
	}

	public TAApplication getYApplication() {
		return TAApplication.getApplication();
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

	/**
	 * Cached responses are ignored here.
	 */
	@Override
	public void onReadCacheCallBack(int reqCode, String result) {
	}

	protected void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示等待
	 */
	protected void showLoadingDialog(String text) {
		// The dialog is built once with a default text and then reused. A non-null text replaces
		// the shown text, while null keeps the previous one.
		if (mLoadingDialog == null) {
			mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中");
		}
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	/**
	 * 关闭等待
	 */
	protected void dismissLoadingDialog() {
		// Does nothing if the dialog was never built or is already hidden, so success and failure
		// paths can both call it.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Uses the logged-in user held by TAApplication when there is one. Otherwise it falls back to
	 * the "user_id" preference, and to "3" when that key is missing.
	 */
	protected String userID() {
		return TAApplication.getApplication().getUserInfo() != null ? TAApplication.getApplication()
				.getUserInfo().getID() : PreferencesUtils.getString(context, "user_id", "3");
	}
}
