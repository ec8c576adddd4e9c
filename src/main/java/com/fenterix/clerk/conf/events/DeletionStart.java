package com.fenterix.clerk.conf.events;

import com.fenterix.clerk.conf.ProjectEventType;

/**
 * A configuration event that is thrown at the beginning of a project deletion
 * operation at configuration level
 */
public class DeletionStart extends AbstractProjectEvent {

    /**
     * Instantates a new one
     * 
     * @param pDbPath
     *            database path of the project that is going to be deleted
     */
    public DeletionStart(String pDbPath) {
        // Null paths are rejected with IllegalArgumentException by the superclass, unlike
        // DeletionEnd, which carries no path at all.
        super(pDbPath);
    }

    @Override
    public ProjectEventType getType() {
        return ProjectEventType.PROJECT_DELETION_START;
    }

}
