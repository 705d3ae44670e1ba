package com.dalrinex.m.dcf;

public class FileNotExistsException extends Exception {
	public FileNotExistsException(String message) {
		super(message);
	}
}
