package com.meizu.flyme.wallet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts {@link NewPhoneService} when the phone has booted; the service itself decides whether this
 * is the first boot (countdown notification) or a later one (device info upload), and stops when
 * nothing is left to do.
 */
public class NewPhoneBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, NewPhoneService.class));
        }
    }
}
