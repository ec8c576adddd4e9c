/*
 * Generic checked pageflow exception whose four constructors pass any message and cause straight
 * to the matching Exception constructors.
 */
package com.fenterix.clerk.pfe.api;

/**
 * Generic pageflow exception
 *  
 *
 */
public class PfException extends Exception {

	private static final long serialVersionUID = 8194863201858828555L;

	public PfException() {
	}
	
	public PfException(Throwable pCause) {
		super(pCause);
	}
	
	public PfException(String pMessage) {
		super(pMessage);
	}
	
	public PfException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
