package com.dalrinex.m.crypto.certificate;

public class CertificateDecodeException extends RuntimeException {
	public CertificateDecodeException(String message) {
		super(message);
	}
}
