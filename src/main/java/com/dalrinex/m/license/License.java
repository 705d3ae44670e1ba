/*
 * Parses a license XML document into public fields and answers questions about its validity and
 * rights. The constructor keeps the raw bytes and runs a SAX parse in which the inner handler
 * writes element text and License attributes straight into the outer fields. After a successful
 * parse, the text before the last SIGNATURE tag is kept so that loadRights can hand it, the raw
 * bytes, a certificate and a device secret to Native, which returns a rights handle. hasRights
 * queries that handle, and finalize or a later loadRights releases it. Time strings stay as text
 * and are turned into GMT dates only when a getter is called.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.Native;
import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Defines the license parsed by the SAX handler.
 * 
 */
public class License {

	/**
	 * Each right is a single distinct bit, from VIEW = 1 up to PRINT_SCREEN = 128, so a right is
	 * passed to Native as a mask.
	 */
	public static enum Rights {
		VIEW(1 << 0), EDIT(1 << 1), SAVE(1 << 2), EXTRACT(1 << 3), SECURE_SAVE(
				1 << 4), SECURE_EXTRACT(1 << 5), PRINT(1 << 6), PRINT_SCREEN(
				1 << 7);
		public long value;

		private Rights(long value) {
			this.value = value;
		}
	}

	/**
	 * Appended to every parsed time text so that stored strings read "hh:mm:ss yyyy-mm-dd GMT";
	 * the fixed-position parsers read only the first 19 characters, so the suffix never affects
	 * the resulting date.
	 */
	public static final String STRGMT = " GMT";
	public boolean mResult; // true if the result attribute is "success"
	public String mLicType; // license type, e.g. "on-line"
	public String mOnLineLicEndTime; // from the until attribute
	public float mVersion;

	public String rightStartTime; // authentication start time: hh:mm:ss
									// yyyy-mm-dd GMT
	public String rightEndTime; // authentication end time: hh:mm:ss yyyy-mm-dd GMT
	public String rightViewMaxCount; // authentication view Max Count:

	public String mLicenseStartDate; // issued time: hh:mm:ss yyyy-mm-dd

	public String tbsLicense; // license text before the last <SIGNATURE> tag
	public String signatureDigestAlg; // digestAlg
	public String signature; // signature value
	public String mCryptoSubjectKeyId;
	public String mSignatureSubjectKeyId;

	public String domainId;
	public String mUniqueId;
	public String mCode;
	public String mMessage;
	public String mExtData;

	/**
	 * Holds the same array passed to the constructor, not a copy, and is later given to
	 * Native.loadRights.
	 */
	public byte[] mEncoded = null;

	/**
	 * Native rights handle; -1 means no rights are loaded. hasRights then answers false, and
	 * finalize skips the release.
	 */
	public long mRights = -1;

	public License(byte[] licenseXML) throws LicenseXmlException, IOException {
		mEncoded = licenseXML;
		decode(licenseXML);
	}

	public boolean checkLicense() throws ExpiredLicenseException,
			NotStartedLicenseException {

		Date dateFrom, dateUntil, currentDate;
		currentDate = new Date();

		// An on-line license stops being valid after its until time, and this returns false rather
		// than throwing, unlike the right window below.
		if (getLicenseType().equals("on-line")) {
			Date lastLicensedTime = getOnlineLicenseEndTime();

			if (currentDate.after(lastLicensedTime))
				return false;
		}

		dateFrom = getRightStartTime();

		dateUntil = getRightEndTime();

		// With no from or until time the right window is treated as unlimited.
		if (dateFrom == null || dateUntil == null)
			return true;

		if (currentDate.after(dateUntil)) {
			throw new ExpiredLicenseException(
					"Authenticated access period of the license is expired.");
		} else if (currentDate.before(dateFrom)) {
			throw new NotStartedLicenseException(
					"Authenticated access period of the license is not start.");
		}

		return true;
	}

	public void decode(byte[] licenseXML) throws LicenseXmlException,
			IOException {
		ByteArrayInputStream licenseInputStream = new ByteArrayInputStream(licenseXML);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		try {
			// Namespace awareness makes startElement receive a filled localName, which the handler
			// matches against.
			factory.setNamespaceAware(true);
			// external entities are not resolved
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
			throw new LicenseXmlException(e1);
		} catch (SAXException e1) {
			throw new LicenseXmlException(e1);
		}

		SaxCustomHandler myHandler = new SaxCustomHandler();

		try {
			saxParser.parse(licenseInputStream, myHandler);
		} catch (SAXException e) {
			throw new LicenseXmlException(e);
		} catch (IOException e) {
			throw new IOException();
		}

		// Only a successful license keeps a signed portion; without it tbsLicense stays null and
		// loadRights cannot be used.
		if (mResult) {
			// Converts with the platform default charset, and the same conversion back to bytes
			// happens in loadRights.
			String str = new String(licenseXML);
			int position = str.lastIndexOf("<SIGNATURE>");
			tbsLicense = str.substring(0, position);
		}
	}

	@Override
	public void finalize() {
		if (mRights != -1)
			Native.releaseRights(mRights);
	}

	public String getCode() {
		return mCode;
	}

	public String getCryptoSubjectKeyId() {
		return mCryptoSubjectKeyId;
	}

	public String getDomainId() {
		return domainId;
	}

	public byte[] getEncodedData() {
		return mEncoded;
	}

	public String getExtData() {
		return mExtData;
	}

	/**
	 * parse date time compatible with java.util.Date
	 * 
	 * @return - if can not parse date time, null
	 */
	public Date getLicenseIssuedTime() {

		// The initial value is always replaced, either by the parsed date or by null when the text
		// does not match.
		Date licenseIssuedTime = new Date();
		SimpleDateFormat simpleFormatter = new SimpleDateFormat(
				"hh:mm:ss yyyy-MM-dd");
		// The issued time carries no zone in the text, so it is read as GMT to match the other
		// time fields.
		simpleFormatter.setTimeZone(TimeZone.getTimeZone("GMT0"));

		try {
			licenseIssuedTime = simpleFormatter.parse(mLicenseStartDate);
		} catch (ParseException e) {
			licenseIssuedTime = null;
		}

		return licenseIssuedTime;
	}

	public String getLicenseIssuedTimeString() {
		return mLicenseStartDate;
	}

	public String getLicenseType() {
		return mLicType;
	}

	public String getMessage() {
		return mMessage;
	}

	public Date getOnlineLicenseEndTime() {

		Date endTime = null;

		if (mOnLineLicEndTime == null || mOnLineLicEndTime.length() == 0)
			return endTime;

		int hour, minute, second, year, mon, day;

		// Fixed offsets for "hh:mm:ss yyyy-mm-dd": hour at 0–1, minute 3–4, second 6–7, year 9–12,
		// month 14–15, day 17–18. The separators at 2, 5, 8, 13 and 16 are skipped.
		hour = Integer.parseInt(mOnLineLicEndTime.substring(0, 2));
		minute = Integer.parseInt(mOnLineLicEndTime.substring(3, 5));
		second = Integer.parseInt(mOnLineLicEndTime.substring(6, 8));
		year = Integer.parseInt(mOnLineLicEndTime.substring(9, 13));
		mon = Integer.parseInt(mOnLineLicEndTime.substring(14, 16));
		day = Integer.parseInt(mOnLineLicEndTime.substring(17, 19));

		TimeZone gmtZone = TimeZone.getTimeZone("GMT");
		Calendar calendar = Calendar.getInstance(gmtZone);
		// Calendar months start at zero, so month 03 in the text becomes 2 here.
		calendar.set(year, mon - 1, day, hour, minute, second);
		endTime = calendar.getTime();

		return endTime;
	}

	public String getOnlineLicenseEndTimeString() {
		return mOnLineLicEndTime;
	}

	public boolean getResult() {
		return mResult;
	}

	public Date getRightEndTime() {
		Date endTime = null;
		if (rightEndTime == null || rightEndTime.length() == 0)
			return endTime;

		FmgLog.d("FMDRM::" + this.toString(), "End time before parsing -"
				+ rightEndTime);

		int hour, minute, second, year, mon, day;

		// Uses the same fixed layout as getOnlineLicenseEndTime; text set by the handler already
		// has " GMT" appended past position 19.
		hour = Integer.parseInt(rightEndTime.substring(0, 2));
		minute = Integer.parseInt(rightEndTime.substring(3, 5));
		second = Integer.parseInt(rightEndTime.substring(6, 8));
		year = Integer.parseInt(rightEndTime.substring(9, 13));
		mon = Integer.parseInt(rightEndTime.substring(14, 16));
		day = Integer.parseInt(rightEndTime.substring(17, 19));

		TimeZone gmtZone = TimeZone.getTimeZone("GMT");
		Calendar calendar = Calendar.getInstance(gmtZone);

		calendar.set(year, mon - 1, day, hour, minute, second);
		endTime = calendar.getTime();

		return endTime;
	}

	public String getRightEndTimeString() {
		return rightEndTime;
	}

	public Date getRightStartTime() {
		Date startTime = null;
		if (rightStartTime == null || rightStartTime.length() == 0)
			return startTime;

		FmgLog.d("FMDRM::" + this.toString(), "Start time before parsing -"
				+ rightStartTime);

		int hour, minute, second, year, mon, day;

		// Parsed the same way as the end time, so both ends of the right window compare in GMT.
		hour = Integer.parseInt(rightStartTime.substring(0, 2));
		minute = Integer.parseInt(rightStartTime.substring(3, 5));
		second = Integer.parseInt(rightStartTime.substring(6, 8));
		year = Integer.parseInt(rightStartTime.substring(9, 13));
		mon = Integer.parseInt(rightStartTime.substring(14, 16));
		day = Integer.parseInt(rightStartTime.substring(17, 19));

		TimeZone gmtZone = TimeZone.getTimeZone("GMT");
		Calendar calendar = Calendar.getInstance(gmtZone);

		calendar.set(year, mon - 1, day, hour, minute, second);
		startTime = calendar.getTime();

		return startTime;
	}

	public String getRightStartTimeString() {
		return rightStartTime;
	}

	public String getRightViewMaxCount() {
		return rightViewMaxCount;
	}

	public String getSignature() {
		return signature;
	}

	public String getSignatureDigestAlg() {
		return signatureDigestAlg;
	}

	public String getSignatureSubjectKeyId() {
		return mSignatureSubjectKeyId;
	}

	public String getTbsLicense() {
		return tbsLicense;
	}

	public String getUniqueId() {
		return mUniqueId;
	}

	public float getVersion() {
		return mVersion;
	}

	public boolean hasRights(Rights rights) {
		if (mRights == -1)
			return false;

		// Native reports a held right with 0, so any other return means the right is absent.
		return (Native.hasRights(mRights, rights.value) == 0) ? true : false;
	}

	public void loadRights(byte[] licCert, byte[] deviceSecret) {
		// Releases the old handle first, so repeated calls do not leave earlier native rights
		// allocated.
		if (mRights != -1)
			Native.releaseRights(mRights);

		// Needs tbsLicense, so this applies only to a license whose result was success.
		mRights = Native.loadRights(mEncoded, tbsLicense.getBytes(), licCert,
				deviceSecret);
	}

	/**
	 * Inner class, so its callbacks write directly into the enclosing License's fields;
	 * LicenseXmlChecker tracks which element is open.
	 */
	public class SaxCustomHandler extends DefaultHandler {
		public LicenseXmlChecker licXmlCheck = new LicenseXmlChecker();

		@Override
		public void characters(char[] ch, int start, int length) {
			// The text is routed by whichever element the checker reports as current. The first
			// matching branch wins, and each call overwrites the previous value of that field.
			String val = new String(ch, start, length);

			if (licXmlCheck.isTimeFrom()) {
				rightStartTime = val + STRGMT;
			} else if (licXmlCheck.isTimeUntil()) {
				rightEndTime = val + STRGMT;

			} else if (licXmlCheck.isSignatureDiestAlg()) {
				signatureDigestAlg = val;
			} else if (licXmlCheck.isSignatureVal()) {
				signature = val;
			} else if (licXmlCheck.isCode()) {
				mCode = val;
			} else if (licXmlCheck.isMessage()) {
				mMessage = val;
			} else if (licXmlCheck.isExtData()) {
				mExtData = val;
			} else if (licXmlCheck.isCryptoInfoID()) {
				mCryptoSubjectKeyId = val;
			} else if (licXmlCheck.isSignatureID()) {
				mSignatureSubjectKeyId = val;
			} else if (licXmlCheck.isUniqueId()) {
				mUniqueId = val;
			}
		}

		@Override
		public void endDocument() {

		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// Falls back to the qualified name when the parser supplies no local name;
			// startElement does not fall back this way.
			String tagName = "".equals(localName) ? qName : localName;
			// The false flag tells the checker the element has closed, so later text is no longer
			// routed to it.
			licXmlCheck.doTagProcess(tagName, false);
		}

		@Override
		public void startDocument() {

		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes atts) {

			int idx = 0;
			String attrName = null;

			// Told of the opening before characters arrive, so the checker's state is current when
			// text is routed.
			licXmlCheck.doTagProcess(localName, true);

			// Only the root License element carries type, version, result, until and time. The
			// comparison ignores case, but the attribute names must match exactly.
			if (localName.equalsIgnoreCase("License")) {
				for (idx = 0; idx < atts.getLength(); idx++) {
					attrName = atts.getLocalName(idx);
					if ("type".equals(attrName)) {
						mLicType = atts.getValue(idx);
					}

					if ("version".equals(attrName)) {
						mVersion = Float.parseFloat(atts.getValue(idx));
					}

					if ("result".equals(attrName)) {
						String result = atts.getValue(idx);
						// Any value other than "success", ignoring case, marks the license as
						// failed. If the attribute is missing, mResult stays false.
						if (result.equalsIgnoreCase("success")) {
							mResult = true;
						} else {
							mResult = false;
						}
					}

					if ("until".equals(attrName)) {
						SimpleDateFormat format = new SimpleDateFormat(
								"hh:mm:ss yyyy-MM-ddz");
						ParsePosition pos = new ParsePosition(0);

						mOnLineLicEndTime = atts.getValue(idx) + STRGMT;
					}

					if ("time".equals(attrName)) {
						mLicenseStartDate = atts.getValue(idx);
					}

				}
			}

			// Runs for every element. maxcount is read only while the checker reports the view
			// element as open.
			if (atts != null) {
				for (idx = 0; idx < atts.getLength(); idx++) {
					attrName = atts.getLocalName(idx);
					if ("".equals(attrName)) {
						attrName = atts.getQName(idx);
					}

					if (licXmlCheck.isView()) {
						if ("maxcount".equals(attrName))
							rightViewMaxCount = atts.getValue(idx);
					}
				}
			}
		}
	}
}
