package com.dalrinex.m.dcf;

public class NotDRMFileException extends Exception {
	public NotDRMFileException() {
	}

	public NotDRMFileException(String message) {
		super(message);
	}
}
