/*
 * Checked exception that is built either empty or with a message passed to Exception.
 */
package com.fenterix.clerk.conf.api.exception;

public class ProjectAlreadyExistException extends Exception {


	public ProjectAlreadyExistException() {
	}

	public ProjectAlreadyExistException(String pMessage) {
		super(pMessage);
	}

}
