/*
 * Checked exception that carries only a message and wraps no cause.
 */
package com.fenterix.clerk.conf;

public class ConfigurationHandlerException extends Exception {

    // simple constructor
    public ConfigurationHandlerException (String s) {
        super(s);
    }

}
