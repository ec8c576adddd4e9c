package com.fenterix.clerk.psm.api;

/**
 * Raised when a deployment (or a change of the index it makes) cannot be carried out.
 * Unchecked: the deploy methods throw it without declaring it.
 */
@SuppressWarnings("serial")
public class DeployException extends RuntimeException {

    /**
     * Neither message nor cause: getMessage() and getCause() both return null.
     */
    public DeployException() {
        super();
    }

    public DeployException(Throwable cause) {
        super(cause);
    }

    public DeployException(String message) {
        super(message);
    }

    public DeployException(String message, Throwable cause) {
        super(message, cause);
    }

}
