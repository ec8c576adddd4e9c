/*
 * Checked exception declared by Interpreter methods; its four constructors forward an optional
 * message and cause to Exception.
 */
package com.fenterix.clerk.ee.api.error;

public class ExprInterpretationException extends Exception {

	public ExprInterpretationException() {
		super();
	}

	public ExprInterpretationException(String message) {
		super(message);
	}

	public ExprInterpretationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExprInterpretationException(Throwable cause) {
		super(cause);
	}
}
