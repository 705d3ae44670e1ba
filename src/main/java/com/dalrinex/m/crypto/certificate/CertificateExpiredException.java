package com.dalrinex.m.crypto.certificate;

public class CertificateExpiredException extends RuntimeException {
}
