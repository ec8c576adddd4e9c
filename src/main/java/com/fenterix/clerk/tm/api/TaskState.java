package com.fenterix.clerk.tm.api;

/**
 *  State of task.
 */
public enum TaskState {
	/** Created, waiting for activation */
	CREATED,
	/** Ready for realization */
	READY,
	/** Reserved for user, not started */
	RESERVED,
	/** User is working on task */
	IN_PROGRESS,
	/** Successfully completed */
	COMPLETED,
	/** Canceled */
	CANCELLED,
	/** Ended with error */
	ERROR;
	
	/** Checks if task is in pool of active task. */
	public boolean isAlive() {
		// Only the four non-terminal states count; COMPLETED, CANCELLED and ERROR return false.
		return this == CREATED || this == READY || this == RESERVED || this == IN_PROGRESS;
	}
}
