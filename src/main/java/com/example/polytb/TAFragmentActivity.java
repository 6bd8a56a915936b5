/*
 * FragmentActivity counterpart of TAActivity, with the same toast, launch and empty
 * request-callback hooks plus a hook for cached content. Unlike TAActivity it does not override
 * onCreate, so it does not register itself with the application for network changes.
 */
package com.example.polytb;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * FragmentActivity 基类<br/>
 * 网络请求的二级回调默认为空实现，需要时重写
 */
public class TAFragmentActivity extends FragmentActivity {

	public TAApplication getYApplication() {
		// Same rule as TAActivity: the manifest's application class must be TAApplication, or the
		// cast throws.
		return (TAApplication) getApplication();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 请求成功回调（二级）
	 */
	public <T> void onSuccessCallBack2(int reqCode, ResponseInfo<T> result) {
	}

	/**
	 * 请求失败回调（二级）
	 */
	public void onFailureCallBack2(int reqCode, HttpException error, String msg) {
	}

	/**
	 * 请求开始回调（二级）
	 */
	public void onStartCallBack2(int reqCode) {
	}

	/**
	 * 请求取消回调（二级）
	 */
	public void onCancelledCallBack2(int reqCode) {
	}

	/**
	 * 传输进度回调（二级）
	 */
	public void onLoadingCallBack2(int reqCode, long total, long current, boolean isUploading) {
	}

	/**
	 * 读取缓存回调（二级）
	 *
	 * @param content 缓存内容，没有缓存时为 null
	 */
	public void onReadCacheCallBack2(int reqCode, String content) {
	}
}
