/*
 * Checked exception for an unusable server response, carrying an optional reason string and an
 * HTTP response code.
 */
package com.dalrinex.m.http;

import java.net.HttpURLConnection;

public class HttpResponseFailException extends Exception {

	public String mErrorReason = null;
	/**
	 * Defaults to HTTP_OK (200), so getResponseCode reports a failing status only when the
	 * (String, int) constructor set one.
	 */
	public int mResponseCode = HttpURLConnection.HTTP_OK;

	public String getErrorReason() {
		return mErrorReason;
	}
	
	public int getResponseCode() {
		return mResponseCode;
	}
	
	public HttpResponseFailException() {
	}

	public HttpResponseFailException(String msg) {
		super(msg);
	}

	/**
	 * Stores the reason but leaves the response code at 200.
	 */
	public HttpResponseFailException(String mainMsg, String errReason) {
		super(mainMsg);
		mErrorReason = errReason;
	}

	public HttpResponseFailException(String msg, int responseCode) {
		super(msg);
		mResponseCode = responseCode;
	}

	public HttpResponseFailException(Throwable throwable) {
		super(throwable);
	}

	public HttpResponseFailException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

}
