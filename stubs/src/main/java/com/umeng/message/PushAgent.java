// Stand-in for the Umeng push SDK's agent. There is no push server: the registration id is one made
// on this device and kept in preferences "umeng_push".
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public String getRegistrationId() {
        SharedPreferences sp = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public void onAppStart() {
        mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).edit()
                .putLong("app_start", System.currentTimeMillis()).apply();
    }
}
