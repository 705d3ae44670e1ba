package com.dalrinex.m.web.policy;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;

import java.net.MalformedURLException;

import javax.net.ssl.SSLHandshakeException;

/**
 * <pre>
 * file:PolicyHttp.java desc: http manager for acquireing policy data from policy
 * server.
 * </pre>
 */
public class PolicyHttp extends HttpManager {

	/** 도메인 정책 요청 URL */
	public static final String DOMAIN_POLICY_SUB_URL = "drmone/mobile/gateway/domainpolicy.do";

	/** 웹 정책 요청 URL */
	public static final String WEB_POLICY_SUB_URL = "drmone/mobile/gateway/webpolicy.do";

	/**
	 * <pre>
	 * desc: define constructor.
	 * </pre>
	 */
	public PolicyHttp() {
		super();
	}

	/**
	 * <pre>
	 * desc: domain policy request method.
	 * </pre>
	 * 
	 * @return byte array, returning value of http request.
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws MalformedURLException
	 * @throws SSLHandshakeException
	 */
	public byte[] requestDomainPolicy(String baseUrl, String webUrl)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, MalformedURLException,
			SSLHandshakeException {
		// Joins with exactly one slash: a base "…/ctx" or "…/ctx/" both become
		// "…/ctx/drmone/mobile/gateway/…".
		if (!baseUrl.endsWith("/"))
			baseUrl = baseUrl + "/";

		baseUrl += DOMAIN_POLICY_SUB_URL;
		setServerUrl(baseUrl);
		addQueryWithoutNullCheck("url", webUrl);
		// Both policy requests declare protocol version "2.0".
		setVersion("2.0");
		return super.request(false);
	}

	/** 라이선스 인증서키 아이디 명 */
	public static final String LIC_KEY_ID_NAME = "licKeyId";

	/**
	 * <pre>
	 * desc: web policy request method.
	 * </pre>
	 * 
	 * @return byte array, returning value of http request.
	 * @param token
	 *            - authenticated token for identify request
	 * @param device
	 *            - device object of this request
	 * @param pm
	 *            - property manager for loading the license certificate
	 * @param webUrl
	 *            - web url for obtain web policy data.
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws MalformedURLException
	 * @throws SSLHandshakeException
	 */
	public byte[] requestWebPolicy(String baseUrl, String webUrl,
			AuthenticatedToken token, Device device, PropertyManager pm)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, MalformedURLException,
			SSLHandshakeException {
		if (!baseUrl.endsWith("/"))
			baseUrl = baseUrl + "/";

		baseUrl += WEB_POLICY_SUB_URL;
		setServerUrl(baseUrl);
		setVersion("2.0");
		// Identifies the caller by device, user and auth token; unlike the domain policy request,
		// this one needs a token.
		setDeviceId(device.getDeviceId());
		setUserId(token.getUserId());
		setAuthToken(token.getAuthToken());
		addQueryWithoutNullCheck("url", webUrl);
		// policy revision for new web policy processing.
		final long rev = token.getPolicyRevision();
		// The revision is sent only when positive; zero or negative leaves it off.
		if (rev > 0)
			setRevision(rev);

		try {
			// The licKeyId query is added only when the certificate yields a non-empty subject key
			// id, sent as hex.
			KeyStoreManager kms = new KeyStoreManager(pm);
			X509Certificate x509 = new X509Certificate(
					kms.loadLicenseCertificate(), device.getDeviceSecret()
							.getBytes());
			// The key id is read before release.
			byte[] kid = x509.getSubjectKeyId();
			x509.release();
			if (kid != null && kid.length > 0)
				addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(kid));
		} catch (CertificateDecodeException e) {
			e.printStackTrace();
			// A certificate decode failure is reported as NullQueryValueException so callers see
			// only the declared exceptions.
			throw new NullQueryValueException();
		}
		return super.request(false);
	}
}
