package com.dalrinex.m.license;

public class LicenseXmlException extends Exception {
	public LicenseXmlException() {
		super();
	}

	public LicenseXmlException(String message) {
		super(message);
	}

	public LicenseXmlException(Throwable cause) {
		super(cause);
	}
}
