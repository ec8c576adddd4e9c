/*
 * Checked exception for BPMN engine failures, offering the four standard Exception constructors
 * for message and cause.
 */
package com.fenterix.clerk.bpm;

public class BPMNEngineException extends Exception {

    public BPMNEngineException() {
    }

    public BPMNEngineException(Throwable cause) {
        super(cause);
    }

    public BPMNEngineException(String message) {
        super(message);
    }

    public BPMNEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
