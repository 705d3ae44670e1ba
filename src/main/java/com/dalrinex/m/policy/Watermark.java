/*
 * Holds one watermark's settings as parsed from a policy: text or image type, position, alignment,
 * transparency, size and digest. Setters take raw strings and numbers. Getters turn these into the
 * int constants, a 0 to 255 alpha value or decoded image bytes. Image data can arrive as Base64
 * text over several setImageData(String) calls and is decoded once, on the first getImageData.
 */
package com.dalrinex.m.policy;

import app.text.StringHelper;

import net.iharder.Base64;

import java.io.IOException;
import java.io.Serializable;

public class Watermark implements Serializable {
	
	public static final long serialVersionUID = 12L;
	
	public static final String WATERMARK_CUR_FILENAME = "#CUR_FILENAME";
	public static final String WATERMARK_ORIGIN_FILENAME = "#ORIGIN_FILENAME";
	public static final String WATERMARK_USER_NAME = "#USER_NAME";
	public static final String WATERMARK_USER_ID = "#USER_ID";
	public static final String WATERMARK_USER_EMAIL = "#USER_EMAIL";
	public static final String WATERMARK_DEPT_NAME = "#DEPT_NAME";
	public static final String WATERMARK_CUR_TIME	= "#CUR_TIME";
	
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int POSITION_TOP = 0;
	public static final int POSITION_CENTER = 1;
	public static final int POSITION_BOTTOM = 2;
	
	public static final String STRING_ALIGN_LEFT = "left";
	public static final String STRING_ALIGN_CENTER = "center";
	public static final String STRING_ALIGN_RIGHT = "right";
	public static final String STRING_POSITION_TOP = "top";
	public static final String STRING_POSITION_CENTER = "center";
	public static final String STRING_POSITION_BOTTOM = "bottom";

	public String mType;
	public String mPosition;
	public String mAlign;
	public int mTransparency;
	public String mImageType;
	public String mWatermarkText;
	public String mDigestAlgorithm;
	public byte[] mDigestValue;
	public byte[] mWatermarkImage;
	public String mBase64WatermarkImage;
	/**
	 * These defaults hold until setSize is called: a scale of 2.0 for image watermarks and 24
	 * points for text.
	 */
	public float mImageScale=2.0f;
	public int mFontSize = 24;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Watermark \n");
		sb.append("[mType=");
		sb.append(mType);
		sb.append(", mPosition=");
		sb.append(mPosition);
		sb.append(", mAlign=");
		sb.append(mAlign);
		sb.append(", mTransparency=");
		sb.append(mTransparency);
		sb.append(", mImageType=");
		sb.append(mImageType);
		sb.append(", mWatermarkText=");
		sb.append(mWatermarkText);
		sb.append(", mDigestAlgorithm=");
		sb.append(mDigestAlgorithm);
		sb.append(", mDigestValue=...");
		sb.append(", mWatermarkImage=...");
		sb.append(", mBase64WatermarkImage=");
		sb.append(mBase64WatermarkImage);
		sb.append(", mImageScale=");
		sb.append(mImageScale);
		sb.append(", mFontSize=");
		sb.append(mFontSize);
		sb.append("]");
		return sb.toString();
	}

	public Watermark() {
	}
	
	/**
	 * Any value other than left or center maps to ALIGN_RIGHT; a null mAlign throws
	 * NullPointerException.
	 */
	public int getAlign() {
		if(this.mAlign.equalsIgnoreCase(STRING_ALIGN_LEFT))
			return ALIGN_LEFT;
		else if(this.mAlign.equalsIgnoreCase(STRING_ALIGN_CENTER))
			return ALIGN_CENTER;
		else
			return ALIGN_RIGHT;
	}
	
	public String getAlignString(){
		return this.mAlign;
	}
	
	public String getDigestAlgorithm() {
		return mDigestAlgorithm;
	}

	public byte[] getDigestValue() {
		return mDigestValue;
	}
	
	/**
	 * 워터마크 글자의 크기를 반환합니다.<br>
	 * @return 워터마크 글자의 크기 (POINT).
	 */
	public int getFontSize(){
		return mFontSize;	
	}
	
	/**
	 * Returns bytes already set or decoded. Otherwise it decodes the Base64 text and caches the
	 * result. If decoding fails, the stack trace is printed and null is returned.
	 */
	public byte[] getImageData() {
		
		if(mWatermarkImage != null) return mWatermarkImage;
		
		try {
			this.mWatermarkImage = Base64.decode(mBase64WatermarkImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mWatermarkImage;
	}
	
	/**
	 * 워터마크 이미지의 크기를 배율로 반환합니다.<br>
	 * @return 워터마크 이미지 크기 배율
	 */
	public float getImageScale(){
		return mImageScale;
	}

	public String getImageType() {
		return mImageType;
	}

	/**
	 * Any value other than top or center maps to POSITION_BOTTOM; a null mPosition throws
	 * NullPointerException.
	 */
	public int getPosition() {
		if(mPosition.equalsIgnoreCase(STRING_POSITION_TOP))
			return POSITION_TOP;
		else if(mPosition.equalsIgnoreCase(STRING_POSITION_CENTER))
			return POSITION_CENTER;
		else
			return POSITION_BOTTOM;
	}
	
	/**
	 * Scales a 0 to 100 percent value to 0 to 255 using integer division, e.g. 50 gives 12750 /
	 * 100 = 127, and 100 gives 255.
	 */
	public int getTransparency(){
		return (mTransparency*255)/100;
	}
	
	public String getType() {
		return mType;
	}
	
	public String getWatermarkText() {
		return mWatermarkText;
	}
	
	public void setAlign(String align) {
		this.mAlign = align;
	}
	
	public void setDigestAlgorithm(String digestAlgorithm) {
		this.mDigestAlgorithm = digestAlgorithm;
	}
	
	public void setDigestValue(byte[] mDigestValue) {
		this.mDigestValue = mDigestValue;
	}

	public void setImageData(byte[] watermarkImage) {
		this.mWatermarkImage = watermarkImage;
	}
	
	/**
	 * The first call stores the text. Later calls pass the stored text and the new chunk to
	 * StringHelper.appendTwo, so an image can be fed in pieces. Chunks added after getImageData
	 * has decoded are not seen, because the decoded bytes are cached.
	 */
	public void setImageData(String watermarkImage) {
		
		if(mBase64WatermarkImage == null)
			this.mBase64WatermarkImage = watermarkImage;
		else{
			this.mBase64WatermarkImage = StringHelper.appendTwo(new StringBuilder(), this.mBase64WatermarkImage, watermarkImage);
		}
	}

	public void setImageType(String mImageType) {
		this.mImageType = mImageType;
	}

	public void setPosition(String position) {
		this.mPosition = position;
	}
	
	/**
	 * 워터마크 글자의 크기를 설정합니다. 이미지 워터마크이면 이미지 배율(%)을 설정합니다.<br>
	 * @param size 워터마크의 크기 (POINT 또는 %)
	 */
	public void setSize(int size) {
		
		// mType must be set first. For image (in any case) the size is a percent turned into a
		// scale, e.g. 150 gives 1.5f. Otherwise it is the font size in points.
		if(mType.equalsIgnoreCase("image")){
			this.mImageScale = ((float) size) / 100;
		}
		else
		this.mFontSize = size;
	}
	
	/**
	 * 워터마크의 투명도를 설정합니다. <br>
	 * @param mTransparency 워터마크의 투명도
	 */
	public void setTransparency(int mTransparency) {
		this.mTransparency = mTransparency;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public void setWatermarkText(String mWatermarkText) {
		this.mWatermarkText = mWatermarkText;
	}

}
