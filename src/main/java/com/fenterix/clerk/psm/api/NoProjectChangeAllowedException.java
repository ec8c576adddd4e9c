/*
 * DeployException subtype that adds no state; its four constructors pass the message and cause
 * straight to the superclass, so callers can catch it apart from other deploy failures.
 */
package com.fenterix.clerk.psm.api;

@SuppressWarnings("serial")
public class NoProjectChangeAllowedException extends DeployException {

    public NoProjectChangeAllowedException() {
        super();
    }

    public NoProjectChangeAllowedException(Throwable cause) {
        super(cause);
    }

    public NoProjectChangeAllowedException(String message) {
        super(message);
    }

    public NoProjectChangeAllowedException(String message, Throwable cause) {
        super(message, cause);
    }

}
