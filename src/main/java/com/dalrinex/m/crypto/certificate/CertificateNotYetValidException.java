package com.dalrinex.m.crypto.certificate;

public class CertificateNotYetValidException extends RuntimeException {
	public CertificateNotYetValidException() {
		super();
	}

	public CertificateNotYetValidException(String message) {
		super(message);
	}

	public CertificateNotYetValidException(Throwable cause) {
		super(cause);
	}
}
