/*
 * Holds the database path shared by project events, while each subclass supplies its event type.
 */
package com.fenterix.clerk.conf.events;

import com.fenterix.clerk.conf.ProjectEvent;

/**
 * General implementation for {@link ProjectEvent} 
 */
public abstract class AbstractProjectEvent implements ProjectEvent {

    private String _dbPath;
    
    /**
     * Leaves the path null, so getDbPath returns null for events built this way.
     */
    protected AbstractProjectEvent() {
    }
    
    /**
     * A given path must be non-null, or IllegalArgumentException is thrown.
     */
    protected AbstractProjectEvent(String pDbPath) {
        _dbPath = checkNonNull(pDbPath);
    }

    public String getDbPath() {
        return _dbPath;
    }

    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
