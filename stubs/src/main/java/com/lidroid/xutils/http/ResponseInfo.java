// Stand-in for xUtils' ResponseInfo (com.lidroid.xutils.http), written from the app's callers.
package com.lidroid.xutils.http;

/** What a request answered: the body as text, or the downloaded file. */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
