/*
 * Maps domain policy XML into a DomainPolicy through SAX callbacks, and startDocument must run
 * first to make a fresh policy and checker. Each start tag is marked open in
 * DomainPolicyXmlChecker before its attributes are read. Each end tag's trimmed text is routed by
 * the open flags before the tag is marked closed, so the closing tag's own flag still counts.
 * Watermarks follow the nesting: the group start makes the map, each WATERMARKS start a set, each
 * WATERMARK start an entry, and the end tags file them upward.
 */
package com.dalrinex.m.web.policy;

import android.util.Base64;

import com.dalrinex.m.policy.Watermark;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <pre>
 * file: DomainPolicyHandler.java
 * desc: DomainPolicyHandler 클래스는 SAX 파서를 이용해 도메인 정책 데이터를 DomainPolicy 객체로
 * 맵핑해주는 역할을 한다.
 * </pre>
 * 
 */
public class DomainPolicyHandler extends DefaultHandler {
	/** domain policy */
	public DomainPolicy mDomainPolicy = new DomainPolicy();
	/** parsed string */
	public String value;
	/** xml checker */
	public DomainPolicyXmlChecker mChecker;
	/**
	 * Set being filled between a WATERMARKS start and its end, then put into the map under its
	 * key.
	 */
	public Watermarks mWatermarks;
	/**
	 * Map for the current WATERMARK_GROUP; replaced by startElement and handed to the policy by
	 * endElement.
	 */
	public HashMap<String, Watermarks> mWatermarksMap;

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node in several chunks, so chunks are joined untrimmed. The
		// joined text is trimmed once in endElement.
		if (value == null) {
			value = new String(ch, start, length);
		} else {
			value += new String(ch, start, length);
		}

	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (value != null)
			value = value.trim();
		// Example: on </CODE> inside STATUS inside DomainPolicy, isCODE is still true, so the text
		// becomes the status code; on </STATUS> neither flag is set and nothing is stored.
		if (mChecker.isDomainPolicy && mChecker.isSTATUS) {
			if (mChecker.isCODE)
				mDomainPolicy.setStatusCode(value);
			else if (mChecker.isMESSAGE)
				mDomainPolicy.setStatusMessage(value);
		} else if (mChecker.isURL && mChecker.isWEB_USAGE) {
			mDomainPolicy.setWebUsageUrl(value);
		} else if (mChecker.isWEB_SECURITY_POLICY && mChecker.isWATERMARK) {
			mDomainPolicy.setWatermarkId(value);
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS
				&& mChecker.isWATERMARK) {
			// The watermark closing here is the last one added in startElement. Any end tag inside
			// a WATERMARK other than IMAGEDATA or those inside DIGEST takes value as Base64
			// watermark text.
			Watermark watermark = mWatermarks.getLastWatermark();
			// ALGORITHM text inside DIGEST matches none of these branches and is dropped.
			if (mChecker.isDIGEST && mChecker.isVALUE) {
				watermark.setDigestValue(Base64.decode(value, Base64.DEFAULT));
			} else if (mChecker.isIMAGEDATA) {
				watermark.setImageData(Base64.decode(value, Base64.DEFAULT));
			} else if (!mChecker.isDIGEST)
				watermark
						.setWatermarkText(new String(Base64.decode(value,
								Base64.DEFAULT)));
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS) {
			// Reached on </WATERMARKS>, because the WATERMARK flag was already cleared.
			mWatermarksMap.put(mWatermarks.getKey(), mWatermarks);
		} else if (mChecker.isWATERMARK_GROUP) {
			mDomainPolicy.setWatermarks(mWatermarksMap);
		} else if (mChecker.isSIGNATURE) {
			if (mChecker.isID)
				mDomainPolicy.setSignatureId(value);
			else if (mChecker.isVALUE)
				mDomainPolicy.setSignatureValue(value);
		}
		mChecker.doProcessTag(localName, false);
		// Cleared so text after this end tag, such as whitespace, starts a new buffer for the next
		// end tag.
		value = null;
	}

	public DomainPolicy getDoamainPolicy() {
		return mDomainPolicy;
	}

	@Override
	public void startDocument() {
		// Resetting both lets one handler parse several documents; without a checker every element
		// callback would hit a null mChecker.
		mDomainPolicy = new DomainPolicy();
		mChecker = new DomainPolicyXmlChecker();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		mChecker.doProcessTag(localName, true);
		if (localName.equals("DomainPolicy")) {
			// 도메인 정책 관련 처리
			int idx = attributes.getIndex("version"); // get version
			String v = attributes.getValue(idx);
			mDomainPolicy.setVersion(v);
			idx = attributes.getIndex("until"); // get until
			String n = attributes.getValue(idx);
			mDomainPolicy.setUntil(n);
		} else if (localName.equals("AUTHENTICATION")) {
			// 인증 관련 처리
			int idx = attributes.getIndex("required");
			String r = attributes.getValue(idx);
			// Only the exact string "true" requires authentication; "TRUE" or "yes" leaves it
			// false.
			mDomainPolicy.setNeedAuth(r.equals("true") ? true : false);
		} else if (mChecker.isWATERMARK_GROUP) {
			// Inside WATERMARKS a start tag opens a set or adds a watermark; any other start tag
			// in the group, WATERMARK_GROUP itself included, begins a new empty map.
			if (mChecker.isWATERMARKS) {
				if (!mChecker.isWATERMARK) {
					String id = attributes.getValue(DomainPolicyXmlChecker.WM_ID);
					mWatermarks = new Watermarks(id);
				} else if (!mChecker.isDIGEST && !mChecker.isALGORITHM
						&& !mChecker.isIMAGEDATA) {
					// Reached for the WATERMARK start tag and other children besides DIGEST,
					// ALGORITHM and IMAGEDATA; a non-numeric transparency or size makes
					// Integer.parseInt throw NumberFormatException out of the parse.
					Watermark watermark = new Watermark();
					for (int i = 0; i < attributes.getLength(); i++) {
						String name = attributes.getLocalName(i);
						String value = attributes.getValue(i);
						if (DomainPolicyXmlChecker.WM_TYPE.equals(name))
							watermark.setType(value);
						else if (DomainPolicyXmlChecker.WM_POSITION
								.equals(name))
							watermark.setPosition(value);
						else if (DomainPolicyXmlChecker.WM_ALIGN.equals(name))
							watermark.setAlign(value);
						else if (DomainPolicyXmlChecker.WM_TRANSPARENCY
								.equals(name))
							watermark.setTransparency(Integer
									.parseInt(value));
						else if (DomainPolicyXmlChecker.WM_IMGTYPE
								.equals(name))
							watermark.setImageType(value);
						else if (DomainPolicyXmlChecker.WM_SIZE.equals(name))
							watermark.setSize(Integer.parseInt(value));
					}
					mWatermarks.add(watermark);
				}
			} else
				mWatermarksMap = new HashMap<String, Watermarks>();
		}
	}
}
