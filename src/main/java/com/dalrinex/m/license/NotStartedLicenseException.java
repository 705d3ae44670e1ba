package com.dalrinex.m.license;

public class NotStartedLicenseException extends Exception {
	public NotStartedLicenseException() {
		super();
	}

	public NotStartedLicenseException(String message) {
		super(message);
	}

	public NotStartedLicenseException(Throwable cause) {
		super(cause);
	}
}
