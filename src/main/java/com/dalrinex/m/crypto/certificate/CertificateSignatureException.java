package com.dalrinex.m.crypto.certificate;

public class CertificateSignatureException extends Exception {
	public CertificateSignatureException() {
		super();
	}

	public CertificateSignatureException(String message) {
		super(message);
	}

	public CertificateSignatureException(Throwable cause) {
		super(cause);
	}
}
