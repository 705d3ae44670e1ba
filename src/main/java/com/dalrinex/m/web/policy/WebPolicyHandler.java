/*
 * Builds a WebPolicy from policy XML as a SAX callback handler. startDocument creates a fresh
 * WebPolicy and a DomainPolicyXmlChecker, and every start and end tag is reported to that checker,
 * whose flags select the branch that handles the element. startElement reads attributes and opens
 * containers (a watermark map, a Watermarks group, a location list, the current Location).
 * characters gathers text, and endElement stores that trimmed text into whichever object is open
 * and attaches finished collections to the WebPolicy. The checker is updated before the branches
 * in startElement and after them in endElement.
 */
package com.dalrinex.m.web.policy;

import android.util.Base64;
import android.util.Log;

import com.dalrinex.m.policy.Watermark;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebPolicyHandler extends DefaultHandler {
	public final String TAG = "WebPolicyHandler";
	/**
	 * Milliseconds in one day, 86,400,000, which fits in an int before widening; an
	 * autoLoginPeriod of "7" becomes 7 * 86,400,000 = 604,800,000 ms as a long.
	 */
	public final static long ADAY = 1000 * 60 * 60 * 24;
	public WebPolicy mWebPolicy;
	public ArrayList<Location> mLocations;
	public Location mCurrentLocation;
	public HashMap<String, Watermarks> mWatermarksMap;
	public Watermarks mWatermarks;
	public DomainPolicyXmlChecker mChecker;
	/**
	 * Text collected since the last closing tag; cleared at the end of every endElement.
	 */
	public String value;

	@Override
	public void startDocument() {
		Log.i(TAG, "WebPolicy pasring start");
		mWebPolicy = new WebPolicy();
		mChecker = new DomainPolicyXmlChecker();
	}

	@Override
	public void endDocument() {
		Log.i(TAG, "WebPolicy pasring end");
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// The checker must see the tag before the flag tests below, which depend on it including
		// the element being opened.
		mChecker.doProcessTag(localName, true);
		if (localName.equals("WebPolicy")) {
			int index;

			index = attributes.getIndex("version");
			mWebPolicy.setVersion(attributes.getValue(index));
			index = attributes.getIndex("until");
			mWebPolicy.setUntil(attributes.getValue(index));
		} else if (localName.equals("LOGIN")) {
			String timeout = attributes.getValue(attributes
					.getIndex("timeout"));
			mWebPolicy.setTimeout(Integer.parseInt(timeout));

			String isAllowAutoLogin = attributes.getValue(attributes
					.getIndex("isAllowAutoLogin"));
			// Only the exact string "true" enables a flag here and in the similar branches below;
			// any other value, including "TRUE", gives false.
			mWebPolicy
					.setIsAllowAutoLogin(isAllowAutoLogin.equals("true") ? true
							: false);

			String autoLoginPeriod = attributes.getValue(attributes
					.getIndex("autoLoginPeriod"));
			mWebPolicy.setAutoLoginPeriod(Integer.parseInt(autoLoginPeriod)
					* ADAY);

		} else if (localName.equals("ROOTEDDEVICE")) {
			int index;

			index = attributes.getIndex("web-use-enable");
			mWebPolicy.setIsAllowRootedPhone(attributes.getValue(index)
					.equals("true") ? true : false);

		} else if (localName.equals("USB")) {
			int index;

			index = attributes.getIndex("connect-enable");
			mWebPolicy.setIsAllowUSBConnected(attributes.getValue(index)
					.equals("true") ? true : false);
		} else if (localName.equals("WEB_ACCESS")) {
			int index;

			index = attributes.getIndex("accessable");
			mWebPolicy.setEnableWebAccess(attributes.getValue(index).equals(
					"true") ? true : false);
			index = attributes.getIndex("access-log-enable");
			mWebPolicy.setIsAccessLog(attributes.getValue(index).equals("true") ? true
					: false);
		} else if (localName.equals("SCREENCAPTURE")) {
			int index;
			index = attributes.getIndex("prevent");
			// Unlike the other switches, capture prevention is on only for the value "on".
			mWebPolicy.setCapturePrevent(attributes.getValue(index).equals(
					"on") ? true : false);
			index = attributes.getIndex("usage-log-enable");
			mWebPolicy.setIsCaptureLog(attributes.getValue(index).equals("true") ? true
					: false);
			index = attributes.getIndex("image-log-enable");
			mWebPolicy.setIsCaptureImageLog(attributes.getValue(index).equals(
					"true") ? true : false);
		} else if (mChecker.isWATERMARK_GROUP) {
			if (mChecker.isWATERMARKS) {
				// The opening WATERMARKS element itself starts a new group keyed by its id
				// attribute; later watermark elements are added to this group.
				if (!mChecker.isWATERMARK) {
					String id = attributes.getValue("id");
					mWatermarks = new Watermarks(id);
				} else {
					// DIGEST, ALGORITHM and IMAGEDATA elements carry no attributes used here;
					// their text is handled in endElement.
					if (mChecker.isDIGEST || mChecker.isALGORITHM
							|| mChecker.isIMAGEDATA) {

					} else {
						// Every other element inside a WATERMARK becomes one Watermark built from
						// its attributes; unrecognised attributes are ignored.
						Watermark watermark = new Watermark();
						for (int i = 0; i < attributes.getLength(); i++) {
							String attributeName = attributes.getLocalName(i);
							String attributeValue = attributes.getValue(i);
							if ("type".equals(attributeName))
								watermark.setType(attributeValue);
							else if ("position".equals(attributeName))
								watermark.setPosition(attributeValue);
							else if ("align".equals(attributeName))
								watermark.setAlign(attributeValue);
							else if ("transparency".equals(attributeName))
								watermark.setTransparency(Integer
										.parseInt(attributeValue));
							else if ("imagetype".equals(attributeName))
								watermark.setImageType(attributeValue);
							else if ("size".equals(attributeName))
								watermark.setSize(Integer
										.parseInt(attributeValue));
						}
						// Appended last, so endElement's getLastWatermark finds this entry when
						// the element's text arrives.
						mWatermarks.add(watermark);
					}
				}
			} else {
				// Opening the watermark group itself starts an empty map that closing WATERMARKS
				// elements fill.
				mWatermarksMap = new HashMap<String, Watermarks>();
			}
		} else if (mChecker.isLOCATION_BASED_POLICY) {
			if (mChecker.isLOCATION) {
				if (mChecker.isWATERMARK || mChecker.isLAT || mChecker.isLNG
						|| mChecker.isRADIUS) {
					// do nothing
				} else {
					// Each LOCATION element starts a new Location; its LAT, LNG, RADIUS and
					// WATERMARK children fill it in endElement.
					mCurrentLocation = new Location();

					mCurrentLocation.setType(attributes.getValue("type"));
					mCurrentLocation.setIsAccessable(attributes.getValue(
							"accessable").equals("true") ? true : false);
				}

			} else {
				// Opening the location-based policy block starts an empty list that closing
				// LOCATION elements append to.
				mLocations = new ArrayList<Location>();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node in several chunks. Chunks are joined as delivered,
		// and the joined text is trimmed in endElement.
		if (value == null) {

			// Because value is cleared only in endElement, whitespace after a previous closing tag
			// is joined with the next element's text, e.g. "\n  " + "abc".
			value = new String(ch, start, length);
		} else
			value += new String(ch, start, length);
	}

	@Override
	public void endElement(String namespaceUri, String localName, String name)
			throws SAXException {

		// Trimming turns the joined "\n  abc" into "abc", removing whitespace picked up between
		// tags.
		if (value != null)
			value = value.trim();
		if (mChecker.isWebPolicy && mChecker.isSTATUS) {
			if (mChecker.isCODE) {
				mWebPolicy.setStatusCode(value);
			} else if (mChecker.isMESSAGE) {
				mWebPolicy.setStatusMessage(value);
			}
		} else if (mChecker.isWEB_SECURITY_POLICY && mChecker.isWATERMARK
				&& !mChecker.isLOCATION_BASED_POLICY) {
			// Outside the location block a WATERMARK's text is the policy's watermark id; inside
			// it, the id belongs to the current Location instead.
			mWebPolicy.setWatermarkId(value);
		} else if (mChecker.isWATERMARK_GROUP) {
			if (mChecker.isWATERMARKS && mChecker.isWATERMARK) {
				// get last watermark
				Watermark watermark = mWatermarks.getLastWatermark();
				if (mChecker.isDIGEST && mChecker.isVALUE) {
					// A digest VALUE is Base64 text decoded to raw bytes.
					byte target[] = Base64.decode(value, Base64.DEFAULT);
					watermark.setDigestValue(target);
				} else if (!mChecker.isDIGEST && !mChecker.isALGORITHM) {
					// ALGORITHM text is dropped, because neither branch below runs while
					// isALGORITHM is set.
					if (mChecker.isIMAGEDATA) {
						byte target[] = Base64.decode(value, Base64.DEFAULT);
						watermark.setImageData(target);
					} else {
						byte target[] = Base64.decode(value, Base64.DEFAULT);
						// Watermark text arrives Base64-encoded and is decoded with the platform
						// default charset.
						String text = new String(target);
						watermark.setWatermarkText(text);
					}
				}
			} else if (mChecker.isWATERMARKS) {
				// Closing WATERMARKS files the group under its id; a repeated id replaces the
				// earlier group.
				mWatermarksMap.put(mWatermarks.getKey(), mWatermarks);
			} else if (mChecker.isWATERMARK_GROUP) {
				// Closing the group attaches the whole map to the policy.
				mWebPolicy.setWatermarks(mWatermarksMap);
			}
		} else if (mChecker.isSIGNATURE) {
			if (mChecker.isID) {
				mWebPolicy.setSignatureId(value);
			} else if (mChecker.isVALUE) {
				mWebPolicy.setSignatureValue(value);
			}
		} else if (mChecker.isLOCATION_BASED_POLICY) {
			Log.i("hello?", "" + value);
			if (mChecker.isLOCATION) {
				if (mChecker.isWATERMARK) {
					mCurrentLocation.setWatermarkId(value);
				} else if (mChecker.isLAT) {
					try {
						// Parse failures become SAXException, which parseWebPolicy turns into
						// PolicyXmlException.
						double lat = Double.parseDouble(value);
						mCurrentLocation.setLatitude(lat);
					} catch (NumberFormatException nfe) {

						throw new SAXException("Location latitude error");
					}

				} else if (mChecker.isLNG) {
					try {
						double longitude = Double.parseDouble(value);
						mCurrentLocation.setLongitude(longitude);
					} catch (NumberFormatException nfe) {

						throw new SAXException("Location longitude error");
					}

				} else if (mChecker.isRADIUS) {
					try {
						int radius = Integer.parseInt(value);
						mCurrentLocation.setRadius(radius);
					} catch (NumberFormatException nfe) {

						throw new SAXException("Location radius error");
					}
				} else {
					// A closing LOCATION with no child flag set means the location is complete, so
					// it is listed and cleared.
					mLocations.add(mCurrentLocation);
					mCurrentLocation = null;
				}
			} else {
				mWebPolicy.setLocations(mLocations);
			}
		}
		// Done after the branches so they still see the closing element as open.
		mChecker.doProcessTag(localName, false);
		// Reset so the next element's text does not include this one's.
		value = null;
	}

	/**
	 * Holds the result only after a parse has run; before startDocument it is null.
	 */
	public WebPolicy getWebPolicy() {
		return mWebPolicy;
	}
}
