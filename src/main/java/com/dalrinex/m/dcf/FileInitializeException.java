package com.dalrinex.m.dcf;

public class FileInitializeException extends Exception {
	public FileInitializeException(String message) {
		super(message);
	}
}
