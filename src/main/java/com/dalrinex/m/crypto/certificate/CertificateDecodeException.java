package com.dalrinex.m.crypto.certificate;

public class CertificateDecodeException extends RuntimeException {
	public CertificateDecodeException() {
		super();
	}

	public CertificateDecodeException(String message) {
		super(message);
	}

	public CertificateDecodeException(Throwable cause) {
		super(cause);
	}
}
