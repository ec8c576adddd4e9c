package com.fenterix.clerk.tm.api;

/**
 * Unchecked exception carrying the error message of an unsuccessful task manager response.
 */
public class TaskManagerException extends RuntimeException {

	/**
	 * Only the message is kept; no cause is attached.
	 */
	public TaskManagerException(String message) {
		super(message);
	}
}
