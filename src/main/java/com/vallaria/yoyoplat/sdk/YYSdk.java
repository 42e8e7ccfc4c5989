/* Stand-in for the own "yoyoplat" ad platform SDK (an ad service, not rebuilt): keeps the app id. */
package com.vallaria.yoyoplat.sdk;

import android.content.Context;

public class YYSdk {
    private static final YYSdk sInstance = new YYSdk();
    private String mAppId;

    public static YYSdk getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        mAppId = appId;
    }
}
