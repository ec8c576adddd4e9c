package com.fenterix.clerk.conf.events;

import com.fenterix.clerk.conf.ProjectEventType;

/**
 * A configuration event that is thrown at the end of a project configuration
 * operation.
 */
public class ConfEnd extends AbstractProjectEvent {

    /**
     * Instantates a new one
     * 
     * @param pDbPath
     *            database path of the project that is going to be configured
     */
    public ConfEnd(String pDbPath) {
        // A null path is rejected by the superclass with IllegalArgumentException, so getDbPath()
        // never returns null here.
        super(pDbPath);
    }

    @Override
    public ProjectEventType getType() {
        return ProjectEventType.PROJECT_CONF_END;
    }

}
