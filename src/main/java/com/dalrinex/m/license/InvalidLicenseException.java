package com.dalrinex.m.license;

/**
 * This exception means the license did not report a successful result.
 *
 */
public class InvalidLicenseException extends Exception {

	/**
	 * Holds the license result code; it stays null unless the (message, errorReason) constructor
	 * is used.
	 */
	public String mErrorReason = null;

	public InvalidLicenseException() {}

	public InvalidLicenseException(String message) {
		super(message);
	}

	/**
	 * Constructs new Exception object with given message and error reason.
	 * 
	 * @param message
	 * @param errorReason
	 */
	public InvalidLicenseException(String message, String errorReason) {
		super(message);
		mErrorReason = errorReason;
	}

	public InvalidLicenseException(Throwable cause) {
		super(cause);
	}

	public InvalidLicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * return error reason.
	 * 
	 * @return error reason
	 */
	public String getErrorReason() {
		return mErrorReason;
	}
}
