// Stand-in for the Umeng push SDK's click tracking; clicks are counted locally (preferences
// "umeng_push", key "click_<msg_id>").
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack sInstance;
    private final Context mContext;

    private UTrack(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack(context);
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage message) {
        if (message == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String key = "click_" + message.msg_id;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
