package com.fenterix.clerk.pfe.api.var;

/**
 * Thrown/raised to note that the arguments of a method such as
 * <code>Variable.setValue</code> do not represent a valid value for the
 * variable in the context where <code>setValue</code> is invoked.
 */
public class InvalidValueException extends RuntimeException {
    private Object _value;

    // constructors

    public InvalidValueException(Object pValue) {
        // No message is set, so getMessage() returns null; the offending value is kept for
        // callers.
        _value = pValue;
    }

    /**
     * @param message pass <code>null</code> to print no <i>reason for throwing
     * this exception</i>
     */
    public InvalidValueException(String message, Object pValue) {
        super(message);
        // The rejected value is kept apart from the message so handlers can report or inspect it.
        _value = pValue;
    }

    // access to properties

    public Object getValue() {
        return _value;
    }
}
