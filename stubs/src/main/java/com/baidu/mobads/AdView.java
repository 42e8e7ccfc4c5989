/* Stand-in for the Baidu ad SDK (closed, not served): keeps the app id; no ad service is reached. */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String sAppSid;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }
}
