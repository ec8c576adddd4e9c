/*
 * Phases of a manager run, each with a fixed flag saying whether the event may be vetoed.
 */
package com.fenterix.clerk.psm.api;

public enum PsmManagerEventType {
    START(false),
    BEFORE_LOADING(true),
    BEFORE_ADDING(true),
    BEFORE_REMOVING(true),
    BEFORE_MODIFYING(true),
    END(false);

    /**
     * True only for the BEFORE_ constants; START and END cannot be vetoed.
     */
    private boolean _vetoable;

    private PsmManagerEventType(boolean pVetoable) {
        _vetoable = pVetoable;
    }

    public boolean isVetoable() {
        return _vetoable;
    }
}
