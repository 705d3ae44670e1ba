package com.dalrinex.m.license;

public class NotStartedLicenseException extends Exception {
	public NotStartedLicenseException(String message) {
		super(message);
	}
}
