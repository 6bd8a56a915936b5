// Stand-in for xUtils' RequestCallBack (com.lidroid.xutils.http.callback), written from the app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Hears one request; HttpUtils calls every method on the main thread. */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** total is -1 when the length is not known. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public void onCancelled() {
	}
}
