/*
 * Serializable description of one access area: a centre point, a radius, whether access is allowed
 * there and which watermark applies. LocationUtils tests a position against mRadius in metres with
 * a 100 metre margin.
 */
package com.dalrinex.m.web.policy;

import java.io.Serializable;

/** 
* 위치에 따른 접근 정보
*/ 
public class Location implements Serializable{
	public static final long serialVersionUID = 4001111111111117L;
	
	public static String TYPE_WHOLE_AREA = "whole-area";
	public static String TYPE_SPECIFIC_AREA = "specific-area";
	public String mType;
	public String getType() {
		return mType;
	}
	public void setType(String type) {
		mType = type;
	}
	public double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}
	public double getlongitude() {
		return mLongitude;
	}
	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
	public int getRadius() {
		return mRadius;
	}
	public void setRadius(int radius) {
		mRadius = radius;
	}
	public double mLatitude;
	public double mLongitude;
	/**
	 * Metres; example: radius 500 accepts positions up to 600 m from the centre, since
	 * LocationUtils adds 100.
	 */
	public int mRadius;
	/**
	 * When false, LocationUtils rejects any position inside this area, even if another area allows
	 * it.
	 */
	public boolean mIsAccessable;
	/**
	 * Watermark id returned for a position inside this area; a later matching area overrides it.
	 */
	public String mWatermarkId;
	
	public boolean isAccessable() {
		return mIsAccessable;
	}
	public void setIsAccessable(boolean isAccessable) {
		mIsAccessable = isAccessable;
	}
	public String getWatermarkId() {
		return mWatermarkId;
	}
	public void setWatermarkId(String watermarkId) {
		mWatermarkId = watermarkId;
		
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Location [\n\tmType=");
		builder.append(mType).append(", mLatitude=").append(mLatitude)
		.append(", mLongitude=").append(mLongitude).append(", mRadius=").append(mRadius)
		.append(", mIsAccessable=").append(mIsAccessable).append(", mWatermarkId=")
		.append(mWatermarkId).append("\n]");
				return builder.toString();
	}
}
