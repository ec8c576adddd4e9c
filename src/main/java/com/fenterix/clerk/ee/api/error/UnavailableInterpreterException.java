/*
 * Checked exception type whose four constructors forward an optional message and cause unchanged
 * to Exception, adding no state.
 */
package com.fenterix.clerk.ee.api.error;

public class UnavailableInterpreterException extends Exception {

	public UnavailableInterpreterException() {
		super();
	}

	public UnavailableInterpreterException(String message) {
		super(message);
	}

	public UnavailableInterpreterException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnavailableInterpreterException(Throwable cause) {
		super(cause);
	}
}
