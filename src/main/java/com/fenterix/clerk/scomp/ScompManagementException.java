/*
 * Checked exception offering the four usual Exception constructors: none, cause only, message
 * only, and message with cause.
 */
package com.fenterix.clerk.scomp;

/**
 * No serialVersionUID is declared, so the serial warning is silenced.
 */
@SuppressWarnings("serial")
public class ScompManagementException extends Exception {

	public ScompManagementException() {
		super();
	}
	
	public ScompManagementException(Throwable cause) {
		super(cause);
	}
	
	public ScompManagementException(String message) {
		super(message);
	}
	
	public ScompManagementException(String message, Throwable cause) {
		super(message,cause);
	}
	
}
