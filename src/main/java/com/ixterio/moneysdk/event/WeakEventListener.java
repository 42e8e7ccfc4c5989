package com.ixterio.moneysdk.event;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Wraps a listener so that the bus holds it only weakly and the target can be garbage collected.
 */
public class WeakEventListener implements EventListener {

    private final WeakReference<EventListener> listenerRef;
    private final String[] eventNames;

    public WeakEventListener(EventListener listener) {
        listenerRef = new WeakReference<>(listener);
        // The names are copied at construction, so the wrapper keeps reporting them after the
        // target is gone, and unregister still finds it. A null listener throws here.
        eventNames = listener.getEventNames();
    }

    @Override
    public void onEvent(String name, Bundle data) {
        EventListener listener = listenerRef.get();
        // Once the target is collected, events are dropped silently.
        if (listener != null) {
            listener.onEvent(name, data);
        }
    }

    @Override
    public String[] getEventNames() {
        return eventNames;
    }

    @Override
    public String getSenderFilter() {
        EventListener listener = listenerRef.get();
        // Returns an empty filter after collection, which accepts every sender, although onEvent
        // then does nothing.
        return listener == null ? "" : listener.getSenderFilter();
    }
}
