package com.fenterix.clerk.backbone.api;

/**
 * Interface you implement when you can notify events to {@link ScompProcessListener} listeners.
 * @see ScompProcessListener
 * @see ScompProcessEvent
 */
public interface ScompProcessEventNotifier {
    
    /**
     * Adds to the notifier a new listener.
     */
    public void addListener(ScompProcessListener pListener);
    /**
     * Removes from the notifier a given listener, if any.
     */
    public void removeListener(ScompProcessListener pListener);
    /**
     * Notifies to all registered listeners about an event.
     */
    public void notifyListeners(ScompProcessEvent pEvent);
}
