/*
 * Shows a short toast saying an optional could not be added because a limit was reached, if the
 * owning OptionalManager's context is set.
 */
package com.velrodor.sdk.user.internal;

import android.widget.Toast;

import com.velrodor.upstocksdk.R;

class LimitExceededToastRunnable implements Runnable{
    final OptionalManager owner;

    LimitExceededToastRunnable(OptionalManager optionalManager){
        this.owner = optionalManager;
    }

    public void run() {
        if(this.owner.context != null) {
            Toast.makeText(owner.context, R.string.optional_add_more_than_limit, Toast.LENGTH_SHORT).show();
        }
    }
}
