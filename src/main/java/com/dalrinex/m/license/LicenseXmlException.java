package com.dalrinex.m.license;

public class LicenseXmlException extends Exception {
	public LicenseXmlException(Throwable cause) {
		super(cause);
	}
}
