/*
 * Base class for index events that holds the source index; each subclass supplies its own type.
 */
package com.fenterix.clerk.psm.api;

public abstract class AbstractIndexEvent implements IndexEvent {

    private Index _index;

    protected AbstractIndexEvent(Index pIndex) {
        _index = pIndex;
    }

    @Override
    public Index getSource() {
        return _index;
    }

    /**
     * Throws IllegalArgumentException on null and otherwise returns the argument, so it can be
     * used inline in assignments.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null)
            throw new IllegalArgumentException("Null not allowed");
        return t;
    }
}
