package com.dalrinex.m.drmviewer.exception;

/**
 * 커넥션이 되지 않았을때 发生하는 Exception
 */
public class NotConnectedInternetException extends Exception {
	/**
	 * Fixed serialVersionUID keeps serialized instances compatible if this class changes.
	 */
	public static final long serialVersionUID = 6080653816387561137L;

	/**
	 * Default Constructor
	 */
	public NotConnectedInternetException() {
		super();
	}
}
