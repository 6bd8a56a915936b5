/*
 * Receives the HTTP callbacks of HttpAsyncTask and forwards each one, unchanged, to the matching
 * ...2 method inherited from AnimationTAFragment, so subclasses override those methods instead.
 * The context field is set in onAttach, and showShortToast reads it, so toasts depend on the
 * fragment being attached.
 */
package com.example.polytb.fragmet;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.polytb.network.HttpAsyncTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 系统 Fragment 的基类（可用 FragmentTransactionExtended 做切换动画）<br/>
 * 作为请求的回调，把结果转给 AnimationTAFragment 的二级回调
 */
public abstract class AnimationBaseFragment extends AnimationTAFragment implements
		HttpAsyncTask.HttpCallBack {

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

	/**
	 * Cached results are dropped here, and subclasses that need them must override this method.
	 */
	@Override
	public void onReadCacheCallBack(int reqCode, String result) {
	}

	protected void showShortToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
