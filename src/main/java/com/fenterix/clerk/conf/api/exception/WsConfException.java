/*
 * Checked exception built from a message text or wrapping another Throwable as its cause.
 */
package com.fenterix.clerk.conf.api.exception;

public class WsConfException extends Exception {

    public WsConfException(String msg) {
        super(msg);
    }

    public WsConfException(Throwable t) {
        super(t);
    }
}
