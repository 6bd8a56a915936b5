/*
 * Sends GET requests through one shared asynchronous HTTP client and hands the binary response to
 * the caller's handler.
 */
package com.example.polytb.constant;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

/**
 * 网络辅助：下载图片字节。
 */
public class HelpNetWorkUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/** GET url，图片字节交给 handler（只接受图片类型的响应） */
	public static void getImage(String url, BinaryHttpResponseHandler handler) {
		client.get(url, handler);
	}
}
