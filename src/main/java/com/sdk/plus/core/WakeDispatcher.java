package com.sdk.plus.core;

import android.content.Context;
import android.content.Intent;

import com.sdk.plus.WakedType;
import com.sdk.plus.log.Logger2;

/**
 * Tells the app that it was woken: a broadcast ACTION_WAKED to its own receiver with the wake
 * type ("type") and the waking intent ("intent").
 */
public class WakeDispatcher {
    public static final String ACTION_WAKED = "com.sdk.plus.action.WAKED";

    public static final class Holder {
        private static final WakeDispatcher INSTANCE = new WakeDispatcher();

        public static WakeDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public void dispatch(WakedType type, Context context, Intent intent) {
        Logger2.log("WUS_WD", "waked " + type);
        Intent waked = new Intent(ACTION_WAKED).setPackage(context.getPackageName()).putExtra("type", type.name());
        if (intent != null) {
            waked.putExtra("intent", intent);
        }
        context.sendBroadcast(waked);
    }
}
