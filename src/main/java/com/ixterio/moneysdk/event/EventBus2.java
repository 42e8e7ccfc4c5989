/*
 * Process-wide publish/subscribe bus keyed by event name. register files a listener under each
 * name it reports. dispatch looks up the listeners for a name and posts each matching onEvent call
 * to the main looper. unregister removes the listener again. Every method that touches the map is
 * synchronized on the class, so any thread can register, send or unregister, while callbacks
 * always run on the main thread.
 */
package com.ixterio.moneysdk.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class EventBus2 {

    /**
     * Bound to the main looper, so listeners are called on the UI thread whatever thread sent the
     * event.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lists are created on first registration and are left in place, possibly empty, after
     * unregister.
     */
    private static final Map<String, LinkedList<EventListener>> listenersByEvent = new HashMap<>();

    /**
     * Registering the same listener twice adds it twice, so it then receives each event twice. A
     * null listener or null name array is ignored.
     */
    public static synchronized void register(EventListener el) {
        if (el == null) {
            return;
        }
        final String[] eventNames = el.getEventNames();
        if (eventNames == null) {
            return;
        }
        for (String name : eventNames) {
            LinkedList<EventListener> listeners = listenersByEvent.get(name);
            if (listeners == null) {
                listeners = new LinkedList<>();
                listenersByEvent.put(name, listeners);
            }
            listeners.add(el);
        }
    }

    /**
     * Passes a null sender, so every listener registered for the name gets the event, whatever its
     * sender filter.
     */
    public static void sendEvent(final String name) {
        dispatch(null, name, null);
    }

    public static void sendEventWithData(final String name, Bundle data) {
        dispatch(null, name, data);
    }

    /**
     * A sender filter applies only when both the sender id and the listener's filter are
     * non-empty. For example, sender "a" reaches listeners with filter "a" or an empty filter, but
     * not those with filter "b".
     */
    public static synchronized void dispatch(String senderId, final String name, final Bundle data) {
        final LinkedList<EventListener> listeners = listenersByEvent.get(name);
        if (listeners == null) {
            return;
        }
        for (final EventListener listener : listeners) {
            // Listeners with a sender filter only receive events from that sender
            if (TextUtils.isEmpty(senderId)
                    || TextUtils.isEmpty(listener.getSenderFilter())
                    || senderId.equals(listener.getSenderFilter())) {
                // onEvent runs after dispatch returns. A listener unregistered in between still
                // gets this call, and every listener receives the same Bundle instance.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(name, data);
                    }
                });
            }
        }
    }

    /**
     * Uses the names the listener reports now, so they must match those it reported at register,
     * or stale entries remain.
     */
    public static synchronized void unregister(EventListener el) {
        if (el == null) {
            return;
        }
        final String[] eventNames = el.getEventNames();
        if (eventNames == null) {
            return;
        }
        for (String name : eventNames) {
            LinkedList<EventListener> listeners = listenersByEvent.get(name);
            if (listeners != null) {
                // Removes only one copy per name, so a listener registered twice must be
                // unregistered twice.
                listeners.removeLastOccurrence(el);
            }
        }
    }
}
