package com.dalrinex.m.io;

public class CipherPaddingExcepiton extends Exception {
	public CipherPaddingExcepiton(String message) {
		super(message);
	}
}
