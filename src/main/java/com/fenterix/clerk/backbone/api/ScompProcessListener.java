package com.fenterix.clerk.backbone.api;

/**
 * Interface you implement to be notified about process events.
 * @see ScompProcessEvent
 */
public interface ScompProcessListener {

    /**
     * Notification method.
     */
    public void onEvent(ScompProcessEvent pEvent);
}
