// Stand-in for xUtils' HttpHandler (com.lidroid.xutils.http): the handle of a running request.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	/** Stops the request: its callback then gets onCancelled instead of a result. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
