package com.dalrinex.m.crypto.certificate;

public class CertificateExpiredException extends RuntimeException {
	public CertificateExpiredException() {
		super();
	}

	public CertificateExpiredException(String message) {
		super(message);
	}

	public CertificateExpiredException(Throwable cause) {
		super(cause);
	}
}
