package com.dalrinex.m.crypto.certificate;

public class CertificateInUpdateTimeException extends RuntimeException {
	public CertificateInUpdateTimeException() {
		super();
	}

	public CertificateInUpdateTimeException(String message) {
		super(message);
	}

	public CertificateInUpdateTimeException(Throwable cause) {
		super(cause);
	}
}
