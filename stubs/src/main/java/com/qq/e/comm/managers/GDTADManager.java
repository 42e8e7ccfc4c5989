/* Stand-in for the Tencent GDT ad SDK (closed, not served): keeps the app id; no ad service is reached. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager sInstance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return sInstance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
