package com.fenterix.clerk.conf;

/**
 * Exception raises by WsConf methods.
 */
public class WsConfException extends Exception {

    /**
     * Used for failures raised by WsConf methods, either with a message or wrapping a cause.
     */
    public WsConfException(String string) {
        super(string);
    }

    public WsConfException(Throwable e) {
        super(e);
    }
}
