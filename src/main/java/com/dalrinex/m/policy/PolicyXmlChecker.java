/*
 * Tracks which policy XML elements are currently open while a parser walks the document.
 * doTagProcess sets the flag for a tag name, matched without regard to case, to the given value.
 * Nested tags are recorded only while their parent flag is set. The is-prefixed getters expose
 * those flags.
 */
package com.dalrinex.m.policy;

public class PolicyXmlChecker {
	
	public static final String WATERMARK = "WATERMARK";
	public static final String DIGEST = "DIGEST";
	public static final String VALUE = "VALUE";
	public static final String IMAGEDATA = "IMAGEDATA";
	public static final String EXTFILES = "EXTFILES";
	public static final String SIGNATURE = "SIGNATURE";
	public static final String ID = "ID";
	public static final String USAGE = "USAGE";
	
	public boolean mIsWatermarks;
	public boolean mLocation;
	public boolean mRootedDevice;
	public boolean mIsRadius;
	public boolean mIsLat;
	public boolean mIsLng;
	public boolean mIsWatermark;
	
	public boolean mIsWmDigest;
	public boolean mIsWmDigestValue;
	public boolean mIsWmImageData;

	public boolean mIsSignature;
	public boolean mIsExtFiles;
	public boolean mIsUsage;
	public boolean mIsSignatureId;
	
	public boolean mIsApplicationType;
	public boolean mIsSignatureVal;
	
	public PolicyXmlChecker() {
		this.setAllFalse();
	}

	/**
	 * Only four flags are reset here; the rest start false as Java field defaults.
	 */
	private void setAllFalse(){
		this.mIsWatermarks = this.mIsExtFiles = this.mIsSignature = 
				this.mIsWatermark = false;
	}
	
	public boolean isApplicationType() {
		return mIsApplicationType;
	}
	
	public boolean isExtFiles() {
		return mIsExtFiles;
	}

	public boolean isLng() {
		return mIsLng;
	}

	public boolean isLocation() {
		return mLocation;
	}

	public boolean isRadius() {
		return mIsRadius;
	}

	public boolean isRootedDevice() {
		return mRootedDevice;
	}

	public boolean isSignatureId() {
		return mIsSignatureId;
	}
	
	public boolean isSignatureVal() {
		return mIsSignatureVal;
	}

	public boolean isUsage() {
		return mIsUsage;
	}

	public boolean isWatermark() {
		return mIsWatermark;
	}

	public boolean isWmDigestValue() {
		return mIsWmDigestValue;
	}
	
	public boolean isWmImageData() {
		return mIsWmImageData;
	}
	
	public boolean issLat() {
		return mIsLat;
	}
	
	/**
	 * LOCATION and its children form a separate chain from the one below, so one tag name is
	 * tested against both.
	 */
	public void doTagProcess(String tagName, boolean value){
		if(tagName.equalsIgnoreCase("LOCATION"))
			this.mLocation = value; 
		else if(mLocation && tagName.equalsIgnoreCase("LAT"))
			this.mIsLat = value;
		else if(mLocation && tagName.equalsIgnoreCase("LNG"))
			this.mIsLng = value;
		else if(mLocation && tagName.equalsIgnoreCase("RADIUS"))
			this.mIsRadius = value;

		// The first matching branch wins. VALUE goes to mIsWmDigestValue while WATERMARKS,
		// WATERMARK and DIGEST are all set, and only otherwise to mIsSignatureVal when SIGNATURE
		// is set. ID is recorded only under SIGNATURE, and IMAGEDATA only under WATERMARK.
		if(tagName.equalsIgnoreCase("WATERMARKS"))	
			this.mIsWatermarks = value;
		else if (mIsWatermarks && tagName.equalsIgnoreCase(WATERMARK))
			this.mIsWatermark = value;
		else if (mIsWatermarks && mIsWatermark && tagName.equalsIgnoreCase(DIGEST))
			this.mIsWmDigest = value;
		else if (mIsWatermarks && mIsWatermark && mIsWmDigest && tagName.equalsIgnoreCase(VALUE))
			this.mIsWmDigestValue = value;
		else if (mIsWatermarks && mIsWatermark && tagName.equalsIgnoreCase(IMAGEDATA))
			this.mIsWmImageData = value;
		else if(tagName.equalsIgnoreCase(SIGNATURE))
			this.mIsSignature = value;
		else if(mIsSignature && tagName.equalsIgnoreCase(ID))
			this.mIsSignatureId = value;
		else if(mIsSignature && tagName.equalsIgnoreCase(VALUE))
			this.mIsSignatureVal = value;
		else if (tagName.equalsIgnoreCase(EXTFILES))
			this.mIsExtFiles = value;
		else if (tagName.equalsIgnoreCase(USAGE))
			this.mIsUsage = value;
		else if(tagName.equalsIgnoreCase("ROOTEDDEVICE"))
			this.mRootedDevice = value;
	}
}
