// Stand-in for the vendor push SDK's client. There is no push server: register makes a local push
// id, and register and switchPush answer the app's own receiver (MzPushMessageReceiver) with the
// broadcasts the push service would send, the switch state being kept locally.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    static final String PREFS = "mz_push_sdk";

    public static String getPushId(Context context) {
        return prefs(context).getString("push_id", null);
    }

    public static void register(Context context, String appId, String appKey) {
        String pushId = getPushId(context);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("push_id", pushId).apply();
        }
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER)
                .setPackage(context.getPackageName()).putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId));
    }

    /** type 0 switches notification messages, 1 pass-through messages. */
    public static void switchPush(Context context, String appId, String appKey, String pushId, int type, boolean on) {
        prefs(context).edit().putBoolean(type == 0 ? "switch_notification" : "switch_through", on).apply();
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_PUSH_STATUS)
                .setPackage(context.getPackageName())
                .putExtra("switch_notification", prefs(context).getBoolean("switch_notification", true))
                .putExtra("switch_through", prefs(context).getBoolean("switch_through", true)));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
