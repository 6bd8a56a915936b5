// Stand-in for xUtils' HttpException (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status code, or 0 when no answer came (connection, timeout, I/O). */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
