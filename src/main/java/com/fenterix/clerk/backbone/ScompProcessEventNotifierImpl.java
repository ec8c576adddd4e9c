package com.fenterix.clerk.backbone;

import com.fenterix.clerk.backbone.api.ScompProcessEvent;
import com.fenterix.clerk.backbone.api.ScompProcessEventNotifier;
import com.fenterix.clerk.backbone.api.ScompProcessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delivers schema compilation process events to its listeners, in the order they were added (each at
 * most once). A listener that fails is logged and the others still get the event.
 */
public class ScompProcessEventNotifierImpl implements ScompProcessEventNotifier {

    /**
     * Event delivery is logged at debug level with the listener's class; failures are logged at
     * error level with the listener and the event.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ScompProcessEventNotifierImpl.class);

    /**
     * The copy-on-write list lets a listener add or remove listeners while an event is being
     * delivered; the loop keeps using the list as it was when delivery started.
     */
    private final List<ScompProcessListener> _listeners = new CopyOnWriteArrayList<ScompProcessListener>();

    public void addListener(ScompProcessListener pListener) {
        if (pListener == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        // Duplicates are detected with equals, so adding an equal listener again does nothing.
        if (!_listeners.contains(pListener)) {
            _listeners.add(pListener);
        }
    }

    public void removeListener(ScompProcessListener pListener) {
        _listeners.remove(pListener);
    }

    public void notifyListeners(ScompProcessEvent pEvent) {
        for (ScompProcessListener listener : _listeners) {
            try {
                LOG.debug("Notifying {} to {}", pEvent, listener.getClass());
                listener.onEvent(pEvent);
            } catch (Exception e) {
                LOG.error(String.format("An exception was raised upon notifying event %s to listener %s", pEvent, listener), e);
            }
        }
    }
}
