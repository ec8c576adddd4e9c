/*
 * Passes a message, and optionally its cause, unchanged to PfException to report a condition that
 * cannot be evaluated.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.PfException;

/**
 * Raised when a condition cannot be evaluated.
 */
public class ConditionException extends PfException {

	private static final long serialVersionUID = 2403915385571702118L;

	public ConditionException(String pMessage) {
		super(pMessage);
	}

	public ConditionException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
