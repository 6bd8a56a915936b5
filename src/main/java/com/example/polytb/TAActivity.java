/*
 * Base Activity that hands itself to the application object when created, so network changes can
 * be passed back to it. It also gives subclasses shortcuts for toasts and for starting screens by
 * class. The request callbacks take a request code so that one screen can tell its own requests
 * apart; each callback is empty here, and a subclass overrides only the ones it needs.
 */
package com.example.polytb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.trinea.android.common.util.NetworkUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Activity 基类<br/>
 * 创建时登记为 TAApplication 的当前界面，由它转告网络的连接与断开；<br/>
 * 网络请求的二级回调默认为空实现，需要时重写
 */
public class TAActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation, so a recreated instance registers itself again.
		getYApplication().onActivityCreated(this);
	}

	public TAApplication getYApplication() {
		// The cast requires the manifest's application class to be TAApplication; any other class
		// makes this throw ClassCastException.
		return (TAApplication) getApplication();
	}

	/** 网络已连接 */
	public void onConnect(NetworkUtil.netType type) {
	}

	/** 网络已断开 */
	public void onDisConnect() {
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 直接关闭界面 */
	public void defaultFinish() {
		// Calls the framework finish directly and skips any finish override in a subclass.
		super.finish();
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
}
