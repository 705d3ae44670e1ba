/*
 * Checked exception with no message or cause; it carries only its type.
 */
package com.dalrinex.m.drmviewer.exception;

public class FileWriteFailExcaption extends Exception {
	public static final long serialVersionUID = -797935911513928664L;

	/**
	 * Default Constructor
	 */
	public FileWriteFailExcaption() {
		super();
	}
}
