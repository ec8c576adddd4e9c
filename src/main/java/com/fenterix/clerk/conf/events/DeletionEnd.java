package com.fenterix.clerk.conf.events;

import com.fenterix.clerk.conf.ProjectEventType;

/**
 * A configuration event that is thrown at the end of a project deletion
 * operation at configuration level
 */
public class DeletionEnd extends AbstractProjectEvent {

    /**
     * Built only through the no-arg constructor, so getDbPath() returns null.
     */
    @Override
    public ProjectEventType getType() {
        return ProjectEventType.PROJECT_DELETION_END;
    }

}
