/*
 * Holds weak references to the state listeners of one registration and filters state codes before
 * notifying them. setState tracks a foreground flag, so repeated enter or leave codes reach
 * listeners once per transition. addListener and removeListener maintain the list, and cleared
 * references are pruned only during removal.
 */
package com.ixterio.worker.listener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

class WeakListenerList {
    private LinkedList<WeakReference<StateListener2>> listeners;
    /**
     * Starts false, so a leave code (1) that arrives before any enter code (2) notifies no one.
     */
    private boolean inForeground;

    WeakListenerList() {
        listeners = new LinkedList<>();
        inForeground = false;
    }

    private void notifyListeners(int state) {
        StateListener2 l;
        for (WeakReference<StateListener2> listener : listeners) {
            l = listener.get();
            if (l != null) {
                l.onStateChanged(state);
            }
        }
    }

    // 2 enters the foreground, 1 leaves it, 0 is always dispatched
    void setState(int state) {
        // Example: the sequence 2, 2, 1, 1 notifies only for the first 2 and the first 1. Code 0
        // notifies without touching inForeground, and any other code is dropped.
        switch (state) {
            case 2:
                if (inForeground) {
                    return;
                }
                inForeground = true;
                break;
            case 1:
                if (inForeground) {
                    inForeground = false;
                } else {
                    return;
                }
                break;
            case 0:
                break;
            default:
                return;
        }
        notifyListeners(state);
    }

    void addListener(StateListener2 l) {
        boolean exists = false;
        for (WeakReference<StateListener2> listener : listeners) {
            // Compares by identity, so the same object is stored once; a cleared reference never
            // matches a non-null listener.
            if (listener.get() == l) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            listeners.add(new WeakReference<>(l));
        }
    }

    void removeListener(StateListener2 l) {
        StateListener2 st;
        // Removes every entry holding l, not just the first one, and drops cleared references on
        // the way.
        Iterator<WeakReference<StateListener2>> iterator = listeners.descendingIterator();
        while (iterator.hasNext()) {
            st = iterator.next().get();
            if (st == null) {
                iterator.remove();
                continue;
            }

            if (st == l) {
                iterator.remove();
            }
        }
    }
}
