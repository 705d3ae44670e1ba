/*
 * Checked exception with no message or cause, so callers must catch or declare it.
 */
package com.dalrinex.m.drmviewer.exception;

public class EmptyFileDataException extends Exception {
	public static final long serialVersionUID = -4700112721205667049L;

	/**
	 * Default Constructor
	 */
	public EmptyFileDataException() {
		super();
	}

}
