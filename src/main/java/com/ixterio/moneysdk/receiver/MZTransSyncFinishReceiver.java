/*
 * Relays the bill-sync finish broadcast to EventBus2: the boolean sync_result extra, false when
 * absent, is copied into a new Bundle and posted as the migrate_trans event.
 */
package com.ixterio.moneysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixterio.moneysdk.event.EventBus2;

public class MZTransSyncFinishReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ixterio.moneysdk.action.BILL_SYNC_FINISH".equals(action)) {

            boolean syncResult = intent.getBooleanExtra("sync_result", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("sync_result", syncResult);
            EventBus2.sendEventWithData("migrate_trans", bundle);
        }
    }
}
