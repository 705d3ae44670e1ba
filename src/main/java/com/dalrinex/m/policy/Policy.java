package com.dalrinex.m.policy;

import com.dalrinex.m.Native;

import net.iharder.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The user policy, parsed from its XML with PolicyXmlChecker as License parses with LicenseXmlChecker.
 * The signed part is the text before the last &lt;SIGNATURE&gt; tag.
 */
public class Policy {

	public float mVersion;
	public long mRevision;
	public long mLoginTimeout;
	public boolean mAllowAutoLogin;
	public long mAutoLoginDuration;
	public String mExtFiles;
	public String mUsageServerUrl;
	public String mSignatureId;
	public String mSignatureVal;
	public byte[] mTbsPolicyDigest;
	public ArrayList<Watermark> mWatermarks = new ArrayList<Watermark>();

	public Policy(byte[] policyXml) throws PolicyXmlException, IOException {
		final PolicyXmlChecker checker = new PolicyXmlChecker();
		final StringBuilder text = new StringBuilder();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new ByteArrayInputStream(policyXml), new DefaultHandler() {
				Watermark wm;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					checker.doTagProcess(qName, true);
					text.setLength(0);
					if (qName.equalsIgnoreCase("POLICY")) {
						mVersion = Float.parseFloat(atts.getValue("version"));
						mRevision = Long.parseLong(atts.getValue("revision"));
						mLoginTimeout = Long.parseLong(atts.getValue("loginTimeout"));
						mAllowAutoLogin = Boolean.parseBoolean(atts.getValue("autoLogin"));
						mAutoLoginDuration = Long.parseLong(atts.getValue("autoLoginDuration"));
					} else if (checker.isWatermark() && qName.equalsIgnoreCase(PolicyXmlChecker.WATERMARK)) {
						wm = new Watermark();
						wm.setType(atts.getValue("type"));
						wm.setPosition(atts.getValue("position"));
						wm.setAlign(atts.getValue("align"));
						wm.setTransparency(Integer.parseInt(atts.getValue("transparency")));
						wm.setSize(Integer.parseInt(atts.getValue("size")));
						wm.setImageType(atts.getValue("imageType"));
						wm.setWatermarkText(atts.getValue("text"));
						mWatermarks.add(wm);
					} else if (checker.mIsWmDigest && qName.equalsIgnoreCase(PolicyXmlChecker.DIGEST)) {
						wm.setDigestAlgorithm(atts.getValue("algorithm"));
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (checker.isWmImageData())
						wm.setImageData(new String(ch, start, length));
					else
						text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					String value = text.toString().trim();
					try {
						if (checker.isWmDigestValue() && qName.equalsIgnoreCase(PolicyXmlChecker.VALUE))
							wm.setDigestValue(Base64.decode(value));
						else if (checker.isSignatureId() && qName.equalsIgnoreCase(PolicyXmlChecker.ID))
							mSignatureId = value;
						else if (checker.isSignatureVal() && qName.equalsIgnoreCase(PolicyXmlChecker.VALUE))
							mSignatureVal = value;
						else if (checker.isExtFiles())
							mExtFiles = value;
						else if (checker.isUsage())
							mUsageServerUrl = value;
					} catch (IOException e) {
						throw new IllegalArgumentException(e);
					}
					checker.doTagProcess(qName, false);
				}
			});
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new PolicyXmlException(e.toString());
		}
		String str = new String(policyXml);
		int position = str.lastIndexOf("<SIGNATURE>");
		if (position < 0 || mSignatureId == null || mSignatureVal == null)
			throw new PolicyXmlException("Policy has no signature");
		byte[] tbs = str.substring(0, position).getBytes();
		mTbsPolicyDigest = Native.sha1(tbs, tbs.length);
	}

	public String getExtFiles() {
		return mExtFiles;
	}

	public Watermark getImageWatermark() {
		for (Watermark wm : mWatermarks)
			if ("image".equalsIgnoreCase(wm.getType()))
				return wm;
		return null;
	}

	public long getLoginTimeout() {
		return mLoginTimeout;
	}

	public long getRivision() {
		return mRevision;
	}

	public String getSignatureId() {
		return mSignatureId;
	}

	public String getSignatureVal() {
		return mSignatureVal;
	}

	public byte[] getTbsPolicyDigest() {
		return mTbsPolicyDigest;
	}

	public String getUsageServerUrl() {
		return mUsageServerUrl;
	}

	public float getVersion() {
		return mVersion;
	}

	public ArrayList<Watermark> getWatermarks() {
		return mWatermarks;
	}

	public boolean isAllowAutoLogin() {
		return mAllowAutoLogin;
	}

	public long getAutoLoginDuration() {
		return mAutoLoginDuration;
	}
}
