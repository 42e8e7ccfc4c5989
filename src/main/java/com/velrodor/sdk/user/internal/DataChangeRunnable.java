/*
 * Delivers one list to each listener registered on the owning OptionalManager, holding the
 * manager's lock for the whole pass.
 */
package com.velrodor.sdk.user.internal;


import java.util.List;

class DataChangeRunnable implements Runnable {

    final OptionalManager owner;
    final List list;

    DataChangeRunnable(OptionalManager optionalManager, List optionals){
        this.owner = optionalManager;
        this.list = optionals;
    }

    public void run() {
        synchronized (this.owner.lock) {
            // A null or empty listener list means there is nothing to notify, so it returns early.
            if (this.owner.listeners == null || this.owner.listeners.isEmpty()) {
                return;
            }
            for (int i = 0; i < this.owner.listeners.size(); i++) {
                this.owner.listeners.get(i).onOptionalDataChange(this.list);
            }

        }
    }
}
