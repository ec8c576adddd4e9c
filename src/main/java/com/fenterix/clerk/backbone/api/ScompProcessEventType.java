package com.fenterix.clerk.backbone.api;

/**
 * Enumerated class for process event types.
 * @see ScompProcessEvent
 */
public enum ScompProcessEventType {

    /**
     * The process starts.
     */
    SCOMP_PROCESS_START,
    /**
     * The process ends.
     */
    SCOMP_PROCESS_END;
}
