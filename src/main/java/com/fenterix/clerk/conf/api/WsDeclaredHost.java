package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.conf.DeclaredConfigObject;

/**
 * Config object for a declared web service host whose liveness callers can query.
 */
public interface WsDeclaredHost extends DeclaredConfigObject {

    /**
     * Is ws declared host available (alive).
     *
     * @return true if host alive.
     */
    public boolean isAvailable();

}
