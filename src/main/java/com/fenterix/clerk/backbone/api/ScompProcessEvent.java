package com.fenterix.clerk.backbone.api;

import com.fenterix.clerk.conf.Project;

/**
 * An event delivered to {@link ScompProcessListener}s.
 */
public interface ScompProcessEvent {
    
    /**
     * The type of this event.
     */
    public ScompProcessEventType getType();
    /**
     * The project this event refers to.
     */
    public Project getProject();
}
