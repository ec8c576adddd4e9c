package com.fenterix.clerk.conf.api;

import java.io.Serializable;

/**
 * Represents the modes an iBAP application can work.
 *
 * <p/>
 * TEST and DEV are changeable modes, CLUSTER is not. In TEST mode only the
 * AUTO_JPA schema update mode is used.
 */
public enum Mode implements Serializable {

    /**
     * The flag tells whether the mode may be changed; CLUSTER may not.
     */
    TEST(true), DEV(true), CLUSTER(false);

    private boolean _changeable;

    private Mode(boolean pChangeable) {
        _changeable = pChangeable;
    }

    public boolean isChangeable() {
        return _changeable;
    }

    /**
     * Returns a new array on each call, so callers may change it without affecting other callers.
     */
    public static Mode[] changeableValues() {
        return new Mode[]{TEST, DEV};
    }
}
