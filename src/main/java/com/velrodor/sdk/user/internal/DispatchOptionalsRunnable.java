/*
 * Hands a loaded list of optionals to a single OptionalCallback when run, so the callback fires on
 * whichever thread executes this runnable.
 */
package com.velrodor.sdk.user.internal;

import com.velrodor.sdk.user.OptionalCallback;

import java.util.List;

class DispatchOptionalsRunnable implements Runnable {
    final OptionalManager owner;
    final OptionalCallback callback;
    final List list;

    DispatchOptionalsRunnable(OptionalManager optionalManager, OptionalCallback optionalCallback, List optionals) {
        this.owner = optionalManager;
        this.callback = optionalCallback;
        this.list = optionals;
    }

    public void run() {
        this.callback.onOptionalsLoaded(this.list);
    }
}
