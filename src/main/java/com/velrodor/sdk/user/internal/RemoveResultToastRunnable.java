/*
 * Shows a short toast telling whether removing an optional succeeded, using the owning
 * OptionalManager's context at run time.
 */
package com.velrodor.sdk.user.internal;

import android.widget.Toast;

import com.velrodor.upstocksdk.R;

class RemoveResultToastRunnable implements Runnable{
    final OptionalManager owner;
    final boolean success;

    RemoveResultToastRunnable(OptionalManager optionalManager, boolean succeeded){
        this.owner = optionalManager;
        this.success = succeeded;
    }

    public void run() {
        // A null context skips the toast instead of failing.
        if(this.owner.context != null) {
            Toast.makeText(owner.context, success ? R.string.optional_remove_success : R.string.optional_remove_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
