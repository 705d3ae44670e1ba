/*
 * Sends one re-authentication request (requestType 1, version "1.4") to the URL given at
 * construction. It carries the user id, client type, device id and a numeric reAuthType. It throws
 * unless the reply's resultCode is "0" and otherwise returns null.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;

import java.net.MalformedURLException;

import javax.net.ssl.SSLHandshakeException;

public class FSEUserReAuthHttp extends HttpManager {

	public static final String KEY_CLIENT_TYPE = "clientType";
	public static final String KEY_REAUTH_TYPE = "reAuthType";

	public String mRegistUrl;
	public String mDevice;
	public String mClientType;
	
	public FSEUserReAuthHttp(String registUrl, String device, String clientType) {
		mRegistUrl = registUrl;
		mDevice = device;
		mClientType = clientType;
	}
	
	public QueryString request(int reAuthType, String userId)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, MalformedURLException,
			SSLHandshakeException {

		super.setServerUrl(mRegistUrl);

		// add query
		super.addQuery("requestType", "1");

		// set version
		super.setVersion("1.4");

		// add query
		super.addQuery("userId", userId);
		super.addQuery(KEY_CLIENT_TYPE, mClientType);
		super.addQuery("deviceId", mDevice);

		// Sent as decimal text, so REAUTH_CHANGE_PASSWORD (3) becomes "3". Any int is accepted
		// here without a range check.
		String type = Integer.toString(reAuthType);
		super.addQuery(KEY_REAUTH_TYPE, type);

		byte[] ret = super.request(true);
		QueryString response = new QueryString(new String(ret));
		// A missing resultCode gives null and throws, just like any value other than "0".
		String errorCode = response.getValue("resultCode");
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("Server error returned",
					errorCode);
		}

		return null;
	}

}
