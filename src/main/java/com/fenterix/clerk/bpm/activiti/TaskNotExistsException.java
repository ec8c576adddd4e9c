/*
 * Checked exception with the four usual Exception constructors; being checked, callers must
 * declare or catch it.
 */
package com.fenterix.clerk.bpm.activiti;

public class TaskNotExistsException extends Exception {

    public TaskNotExistsException() {
    }

    public TaskNotExistsException(Throwable cause) {
        super(cause);
    }

    public TaskNotExistsException(String message) {
        super(message);
    }

    public TaskNotExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
