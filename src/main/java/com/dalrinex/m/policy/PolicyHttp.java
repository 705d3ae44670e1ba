package com.dalrinex.m.policy;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;

import java.net.MalformedURLException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Requests the user's policy from the policy URL; the reply is the policy XML or "resultCode=".
 */
public class PolicyHttp extends HttpManager {
	public PropertyManager mProp;

	public PolicyHttp(String url, PropertyManager prop) throws MalformedURLException {
		super(url);
		mProp = prop;
	}

	public String getPolicyRequestQuery(AuthenticatedToken authToken, Device device) throws NullQueryValueException {
		super.clearQuery();
		super.setRequestType(1);
		super.setVersion(String.valueOf(authToken.getVersion()));
		super.setUserId(authToken.getUserId());
		super.setDeviceId(device.getDeviceId());
		super.setAuthToken(authToken.getAuthToken());
		super.setDomainCode(mProp.getRootDomain());
		super.setRevision(authToken.getPolicyRevision());
		return super.getFullQuery();
	}

	public byte[] requestForBytes(AuthenticatedToken authToken, Device device)
			throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, SSLHandshakeException {
		getPolicyRequestQuery(authToken, device);
		return super.request(false);
	}
}
