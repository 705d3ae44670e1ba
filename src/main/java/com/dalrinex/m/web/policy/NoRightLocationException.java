/*
 * Checked exception thrown when the current position falls in no accessible area.
 */
package com.dalrinex.m.web.policy;

public class NoRightLocationException extends Exception {
	public static final long serialVersionUID = 10005L;
	
	
	public NoRightLocationException() {
		super();
	}
	
}
