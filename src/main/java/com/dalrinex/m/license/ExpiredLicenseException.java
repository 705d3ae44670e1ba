package com.dalrinex.m.license;

public class ExpiredLicenseException extends Exception {
	public ExpiredLicenseException() {
	}

	public ExpiredLicenseException(String message) {
		super(message);
	}
}
