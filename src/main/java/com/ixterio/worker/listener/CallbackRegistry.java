package com.ixterio.worker.listener;

import android.util.SparseArray;

public class CallbackRegistry {
    /**
     * Keyed by id and guarded by the class lock. A list stays here until state 0 is dispatched for
     * its id, even after all its listeners are unregistered.
     */
    private static final SparseArray<WeakListenerList> registry = new SparseArray<>();

    /**
     * Registers a listener under the given id; an id of 0 or a null listener is ignored.
     */
    public synchronized static void register(int id, StateListener2 listener) {
        if (id == 0 || listener == null) {
            return;
        }

        WeakListenerList weakListenerList = registry.get(id);
        if (weakListenerList == null) {
            weakListenerList = new WeakListenerList();
            registry.put(id, weakListenerList);
        }
        weakListenerList.addListener(listener);
    }

    /**
     * Dispatches a state change to the listeners registered under the identity hash of the
     * given object. State 0 also drops the registration.
     */
    public synchronized static void dispatchState(Object activity, int state) {
        if (activity == null) {
            return;
        }

        // Registration ids must be System.identityHashCode of this same object, or no listeners
        // are found.
        int id = System.identityHashCode(activity);
        WeakListenerList listeners;
        int index = registry.indexOfKey(id);
        if (index >= 0) {
            listeners = registry.valueAt(index);
            if (state == 0) {
                // The registration is dropped before notifying. Listeners still receive state 0,
                // but later states for this id reach nobody until someone registers again.
                registry.removeAt(index);
            }
            listeners.setState(state);
        }
    }

    public synchronized static void unregister(int id, StateListener2 listener) {
        if (id == 0 || listener == null) {
            return;
        }

        WeakListenerList weakListenerList = registry.get(id);
        if (weakListenerList != null) {
            weakListenerList.removeListener(listener);
        }
    }

}
