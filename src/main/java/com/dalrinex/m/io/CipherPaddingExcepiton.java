package com.dalrinex.m.io;

public class CipherPaddingExcepiton extends Exception {
	public CipherPaddingExcepiton() {
		super();
	}

	public CipherPaddingExcepiton(String message) {
		super(message);
	}

	public CipherPaddingExcepiton(Throwable cause) {
		super(cause);
	}
}
