/*
 * Serializable container that pairs a key with a growable list of Watermark elements;
 * WatermarkMaker draws the elements in the order they were added.
 */
package com.dalrinex.m.web.policy;

import com.dalrinex.m.policy.Watermark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Watermarks implements Serializable {
	public static final long serialVersionUID = 1000L;

	public String mKey;
	public ArrayList<Watermark> mWatermarks;
	
	
	public Watermarks(String key) { 
		mKey = key;
		
		mWatermarks = new ArrayList<Watermark>();
	}

	public void add(Watermark wmElement) {
		mWatermarks.add(wmElement);
	}

	public String getKey() {
		return mKey;
	}


	/**
	 * Throws IndexOutOfBoundsException when no element has been added.
	 */
	public Watermark getLastWatermark() {
		return mWatermarks.get(mWatermarks.size() - 1);
	}
	
	/**
	 * Returns the backing list itself, so changes made through it affect this object.
	 */
	public List<Watermark> getWatermarkList() {
		return mWatermarks;
	}
	

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Watermarks [\n");
		builder.append("mWatermarks=");
		builder.append(mWatermarks);
		builder.append("\n]");
		return builder.toString();
	}
	
}
