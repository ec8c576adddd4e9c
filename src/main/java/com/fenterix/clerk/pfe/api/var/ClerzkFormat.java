/*
 * Pairs a java.text.Format with the definition text it was built from, so callers can format
 * values and still recover or display that definition. The constructor requires both parts to be
 * non-null.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;
import java.text.Format;

/**
 * Serializable wrapper around a real {@link Format} that also keeps the
 * definition (e.g. the pattern) the format was built from.
 */
public class ClerzkFormat implements Serializable {

    private Format _format;
    private String _originalDefinition;


    public ClerzkFormat(String pFormatDefinition, Format pFormat) {
        _originalDefinition = checkNonNull(pFormatDefinition, "format definition");
        _format = checkNonNull(pFormat, "format");
    }

    public Format getActualFormat() {
        return _format;
    }

    public String getOriginalDefinition() {
        return _originalDefinition;
    }

    /**
     * Delegates directly, so any exception the wrapped format throws for an unsupported object
     * reaches the caller.
     */
    public String format(Object pObject) {
        return _format.format(pObject);
    }

    @Override
    public String toString() {
        // Example: a SimpleDateFormat built from "dd/MM" prints as "SimpleDateFormat(dd/MM)".
        return _format.getClass().getSimpleName()
                + '(' + _originalDefinition + ')';
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + " not allowed");
        }
        return t;
    }
}
