/*
 * Sends one listener the owner's current sorted optionals when run.
 */
package com.velrodor.sdk.user.internal;

import com.velrodor.sdk.user.OptionalDataListener;

class ListenerNotifyRunnable implements Runnable {
    final OptionalManager owner;
    final OptionalDataListener listener;

    ListenerNotifyRunnable(OptionalManager optionalManager, OptionalDataListener dataListener) {
        this.owner = optionalManager;
        this.listener = dataListener;
    }

    public void run() {
        // The list is fetched at run time, so the listener gets the state at delivery, not at
        // posting.
        this.listener.onOptionalDataChange(this.owner.getSortedOptionals());
    }
}
