package com.dalrinex.m.web.policy;

/**
 * <pre>
 * file: WatermarkMakeException.java
 * desc: Exception class during make watermark.
 * </pre>
 * 
 */
public class WatermarkMakeException extends Exception {
	/**
	 * Carries no message or cause; the type alone marks a failure while making a watermark.
	 */
	public static final long serialVersionUID = 1L;
}
