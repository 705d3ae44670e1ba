/*
 * Checked exception that DRMFile.getDRMHeader and isDRMFormat let propagate, so an unsupported
 * header version is reported as an error, not as a format answer.
 */
package com.dalrinex.m.drm;

public class NotSupportedFED5HeaderVersionException extends Exception {
	public NotSupportedFED5HeaderVersionException(String message) {
		super(message);
	}

	public NotSupportedFED5HeaderVersionException() {
		super();
	}

	public NotSupportedFED5HeaderVersionException(Throwable cause) {
		super(cause);
	}

	public NotSupportedFED5HeaderVersionException(String message, Throwable cause) {
		super(message, cause);
	}

	public static final long serialVersionUID = -2392262962261803222L;

}
