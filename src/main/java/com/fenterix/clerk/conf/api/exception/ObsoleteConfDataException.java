/*
 * Checked exception that can be thrown with or without a message text.
 */
package com.fenterix.clerk.conf.api.exception;

public class ObsoleteConfDataException extends Exception  {

	public ObsoleteConfDataException() {
	}

	public ObsoleteConfDataException(String pMessage) {
		super(pMessage);
	}

}
