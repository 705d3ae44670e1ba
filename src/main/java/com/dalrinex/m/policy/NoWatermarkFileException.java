package com.dalrinex.m.policy;

public class NoWatermarkFileException extends Exception {
	public NoWatermarkFileException() {
		super();
	}

	public NoWatermarkFileException(String message) {
		super(message);
	}

	public NoWatermarkFileException(Throwable cause) {
		super(cause);
	}
}
