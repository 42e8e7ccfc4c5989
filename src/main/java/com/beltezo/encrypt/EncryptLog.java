/*
 * Writes a debug "get" log line, but only while the encrypt proxy reports the feature enabled.
 */
package com.beltezo.encrypt;

import android.util.Log;

import com.beltezo.util.TagUtils;

public class EncryptLog {
    private static final String TAG = TagUtils.getTag();

    public static void logGet(){
        if(EncryptProxy.getInstance().isEnabled()) {
            Log.d(TAG, "get");
        }
    }
}
