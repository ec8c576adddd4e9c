package com.fenterix.clerk.pfe.api.var;

/**
 * Convenience abstract class providing default implementations for some of the
 * methods of <code>Variable</code>: a simple, read-only, non-standalone variable.
 * @see com.fenterix.clerk.pfe.api.Variable
 */
public abstract class AbstractEvaluable extends MuteableVariable {

    private static final long serialVersionUID = -8723138577580212708L;


    protected AbstractEvaluable() {
        // Passes an empty name, because the superclass rejects a null one.
        super("");
    }

    protected AbstractEvaluable(String pName) {
        super(pName);
    }

    public VarType getType() {
        return VarType.SIMPLE;
    }

    public boolean isReadOnly() {
        return true;
    }

    public boolean isStandalone() {
        return false;
    }

    /**
     * Fails fast with IllegalArgumentException rather than storing a null.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }
}
