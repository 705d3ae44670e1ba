/*
 * Checked exception for policy XML problems; doProcess deletes the stored policy file when it
 * catches one, then rethrows it.
 */
package com.dalrinex.m.policy;

public class PolicyXmlException extends Exception {

	public static final long serialVersionUID = -4998655776443670577L;

	public PolicyXmlException() {
		super();
	}
	
	public PolicyXmlException(String description) {
		super(description);
	}
	
	public PolicyXmlException(Throwable cause){
		super(cause);
	}
	
	public PolicyXmlException(String description, Throwable cause) {
		super(description, cause);
	}
	
}
