/*
 * Fetches domain and web policy XML over HTTP through PolicyHttp and parses each with a SAX
 * handler on a factory that has external entities and external DTD loading turned off. The root
 * URL from the constructor, and for domain policies also the root domain id, is set on each parsed
 * result. Parser setup and SAX errors are rethrown as PolicyXmlException. getDigest hashes the
 * policy bytes up to the last SIGNATURE tag.
 */
package com.dalrinex.m.web.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class WebPolicyManager {
	/**
	 * Server URL, root URL and root domain id, fixed at construction and used by every request and
	 * parse.
	 */
	public String mFmgUrl, mRootUrl, mRootDomainId;

	public WebPolicyManager(String fmgUrl, String rootUrl, String rootDomainId) {
		this.mFmgUrl = fmgUrl;
		this.mRootUrl = rootUrl;
		this.mRootDomainId = rootDomainId;
	}

	public DomainPolicy domainPolicyProcess()
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, PolicyXmlException, IOException {
		PolicyHttp policyRequester = new PolicyHttp();

		byte response[] = policyRequester.requestDomainPolicy(mFmgUrl, mRootUrl);

		DomainPolicy domainPolicy = parseDomainPolicy(response);

		return domainPolicy;
	}

	public byte[] getDigest(byte[] policyBin) {
		// ISO-8859-1 maps each byte to exactly one char, so a char index in this string equals a
		// byte offset in policyBin.
		String policyStr = new String(policyBin, Charset.forName("ISO-8859-1"));

		// index of the last <SIGNATURE> tag
		int endIndex = policyStr.lastIndexOf("<SIGNATURE>");

		// The byte array and the offset of the last SIGNATURE tag go to the native SHA-1 routine,
		// so the signature block is excluded from the digest.
		byte signedInfo[] = Native.sha1(policyBin, endIndex);

		return signedInfo;
	}

	public DomainPolicy parseDomainPolicy(byte[] policyBin)
			throws PolicyXmlException, IOException {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(policyBin);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser;

		try {
			// Features must be set before newSAXParser, since they apply only to parsers created
			// afterwards.
			disableExternalEntities(factory);
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			throw new PolicyXmlException(e1);
		} catch (SAXException e1) {
			e1.printStackTrace();
			throw new PolicyXmlException(e1);
		}

		DomainPolicyHandler handler = new DomainPolicyHandler();

		try {
			saxParser.parse(inputStream, handler);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}

		DomainPolicy domainPolicy = handler.getDoamainPolicy();
		// The XML does not carry these values; they come from this manager's constructor.
		domainPolicy.setRootUrl(mRootUrl);
		domainPolicy.setRootDomainId(mRootDomainId);

		return domainPolicy;
	}

	private static void disableExternalEntities(SAXParserFactory factory)
			throws ParserConfigurationException, SAXException {
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
	}

	/**
	 * Mirrors parseDomainPolicy but uses WebPolicyHandler and sets only the root URL on the
	 * result.
	 */
	public WebPolicy parseWebPolicy(byte[] policyBin) throws PolicyXmlException,
			IOException {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(policyBin);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser;

		try {
			disableExternalEntities(factory);
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			throw new PolicyXmlException(e1);
		} catch (SAXException e1) {
			e1.printStackTrace();
			throw new PolicyXmlException(e1);
		}

		WebPolicyHandler handler = new WebPolicyHandler();

		try {
			saxParser.parse(inputStream, handler);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}

		WebPolicy webPolicy = handler.getWebPolicy();
		webPolicy.setRootUrl(mRootUrl);

		return webPolicy;
	}

	public WebPolicy requestWebPolicy(AuthenticatedToken authenticatedToken,
			Device device, PropertyManager propertyManager)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, PolicyXmlException, IOException {
		// A new requester per call, so no HTTP state is shared between calls.
		PolicyHttp policyRequester = new PolicyHttp();

		byte response[] = policyRequester.requestWebPolicy(mFmgUrl, mRootUrl,
				authenticatedToken, device, propertyManager);

		WebPolicy webPolicy = parseWebPolicy(response);

		return webPolicy;
	}
}
