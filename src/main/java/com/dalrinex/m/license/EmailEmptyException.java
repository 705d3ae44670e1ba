package com.dalrinex.m.license;

/**
 * This exception means the e-mail address is empty.
 * 
 *
 */
public class EmailEmptyException extends Exception {
	
	/**
	 * Fixed serialVersionUID keeps serialized instances compatible between builds of this class.
	 */
	public static final long serialVersionUID = 5572561196385103041L;
	
	public EmailEmptyException() {}
}
