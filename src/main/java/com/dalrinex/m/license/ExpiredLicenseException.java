package com.dalrinex.m.license;

public class ExpiredLicenseException extends Exception {
	public ExpiredLicenseException() {
		super();
	}

	public ExpiredLicenseException(String message) {
		super(message);
	}

	public ExpiredLicenseException(Throwable cause) {
		super(cause);
	}
}
