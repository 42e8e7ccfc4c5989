/*
 * Callback interface that receives the integer state codes a WeakListenerList dispatches.
 */
package com.ixterio.worker.listener;

public interface StateListener2 {
    void onStateChanged(int state);
}
