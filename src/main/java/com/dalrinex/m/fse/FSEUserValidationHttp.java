/*
 * Submits one validation code for a device to the URL given at construction (requestType 3,
 * version "1.4", client type "V"). The reply is parsed as a query string; any resultCode other
 * than "0", or none, throws HttpResponseFailException, and otherwise null is returned.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;

import java.net.MalformedURLException;

import javax.net.ssl.SSLHandshakeException;

public class FSEUserValidationHttp extends HttpManager {
	public static final String KEY_CLIENT_TYPE = "clientType";
	public static final String KEY_VALIDATION = "checkValidation";

	public String mRegistUrl;
	public String mDevice;
	public String mValidationCode;

	public FSEUserValidationHttp(String registUrl, String validationCode,
			String device) {
		mRegistUrl = registUrl;
		mDevice = device;
		mValidationCode = validationCode;
	}

	public QueryString request() throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			MalformedURLException, SSLHandshakeException {

		super.setServerUrl(mRegistUrl);

		// add query
		super.addQuery("requestType", "3");

		// set version
		super.setVersion("1.4");

		// add query
		super.addQuery(KEY_CLIENT_TYPE, FSEUserManager.FASOOVIEW_CLIENT);
		super.addQuery("deviceId", mDevice);
		// The code the user received, sent under checkValidation together with the device id.
		super.addQuery(KEY_VALIDATION, mValidationCode);

		byte[] ret = super.request(true);
		QueryString response = new QueryString(new String(ret));
		String errorCode = response.getValue("resultCode");
		if (errorCode == null || errorCode.equals("0") == false) {
			throw new HttpResponseFailException("Server error returned",
					errorCode);
		}

		return null;
	}

}
