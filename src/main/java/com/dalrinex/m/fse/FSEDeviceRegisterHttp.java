/*
 * Sends the two device-registration calls to one server URL fixed at construction. request asks
 * the server to register this device for a user (requestType 1), and validate submits a validation
 * code for the same device (requestType 3). Both methods set the URL, version "1.4" and query
 * fields on the inherited HttpManager, send the request, parse the reply as a query string and
 * throw unless resultCode is "0".
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;

import java.net.MalformedURLException;

import javax.net.ssl.SSLHandshakeException;

public class FSEDeviceRegisterHttp extends HttpManager {

	public static final String KEY_CLIENT_TYPE = "clientType";
	public static final String KEY_VALIDATION = "checkValidation";

	/**
	 * Device identifier sent as deviceId by both calls; it and mUrl are the only fields the two
	 * calls read.
	 */
	public String mDevice;
	public String mUrl;

	public FSEDeviceRegisterHttp(String registUrl, String device) {
		mUrl = registUrl;
		mDevice = device;
	}

	public void request(String userId) throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			MalformedURLException, SSLHandshakeException {

		super.setServerUrl(mUrl);

		// add query
		super.addQuery("requestType", "1");

		// set version
		super.setVersion("1.4");

		// add query
		super.addQuery(KEY_CLIENT_TYPE, "V"); // V: DalrinexView, DalrinexView Plus:
												// E
		super.addQuery("userId", userId);
		super.addQuery("deviceId", mDevice);

		// The reply bytes are turned into text with the platform default charset before being
		// parsed as key=value pairs.
		byte[] ret = super.request(true);
		QueryString response = new QueryString(new String(ret));
		String errorCode = response.getValue("resultCode");
		// A reply without resultCode throws with a null code; a reply with, for example,
		// resultCode=7 throws carrying "7".
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("server error returned",
					errorCode);
		}
	}

	public void validate(String validationCode) throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			MalformedURLException, SSLHandshakeException {

		super.setServerUrl(mUrl);

		// add query
		super.addQuery("requestType", "3");

		// set version
		super.setVersion("1.4");

		// add query
		super.addQuery("deviceId", mDevice);
		super.addQuery(KEY_VALIDATION, validationCode);

		byte[] ret = super.request(true);
		QueryString response = new QueryString(new String(ret));
		String errorCode = response.getValue("resultCode");
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("server error returned",
					errorCode);
		}
	}

}
