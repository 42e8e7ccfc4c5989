/*
 * Shows a short toast telling whether adding an optional succeeded, using the owning
 * OptionalManager's context at run time.
 */
package com.velrodor.sdk.user.internal;

import android.widget.Toast;

import com.velrodor.upstocksdk.R;

class AddResultToastRunnable implements Runnable{
    final OptionalManager owner;
    final boolean success;

    AddResultToastRunnable(OptionalManager optionalManager, boolean succeeded){
        this.owner = optionalManager;
        this.success = succeeded;
    }

    public void run() {
        // The context is read when run, not when built, so a null context skips the toast.
        if(this.owner.context != null) {
            Toast.makeText(owner.context, success ? R.string.optional_add_success : R.string.optional_add_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
