/*
 * Checked exception for a failed HTTP request that can carry an integer error code, read through
 * getErrorCode.
 */
package com.dalrinex.m.http;

public class HttpRequestFailException extends Exception {
	public static final long serialVersionUID = -2705626538640343941L;
	
	public static final int ERR_SUCCESS = 0;
	public static final int ERR_SSL_HANDSHAKE = 100;
	public static final int ERR_SSL = 100;

	/**
	 * Stays 0 (ERR_SUCCESS) unless one of the two constructors taking errCode is used.
	 */
	public int mErrCode = 0;

	public int getErrorCode() {
		return mErrCode;
	}
	
	public HttpRequestFailException() {
	}

	public HttpRequestFailException(String msg) {
		super(msg);
	}

	public HttpRequestFailException(String msg, int errCode) {
		super(msg);
		mErrCode = errCode;
	}

	public HttpRequestFailException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Wraps a cause and also records a code; the cause-only constructor leaves the code at 0.
	 */
	public HttpRequestFailException(Throwable throwable, int errCode) {
		super(throwable);
		mErrCode = errCode;
	}
	
	public HttpRequestFailException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
