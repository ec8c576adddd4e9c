package com.fenterix.clerk.psm.api;

/**
 * Raised when the index cannot be loaded, read or written.
 * Unchecked: it is thrown from methods that declare nothing.
 */
@SuppressWarnings("serial")
public class IndexException extends RuntimeException {

    /**
     * With only a cause, the message becomes cause.toString(), or null when the cause is null.
     */
    public IndexException(Throwable cause) {
        super(cause);
    }

    public IndexException(String message) {
        super(message);
    }

    public IndexException(String message, Throwable cause) {
        super(message, cause);
    }

}
