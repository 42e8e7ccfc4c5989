package com.vallaria.ad.confusion;

import android.content.Context;

/** Keeps the Pangle app id; the Pangle SDK is started only where its TTAdManager class is present. */
class TTAdManagerHolder {
    private static String sAppId;

    static void init(Context context, String appId) {
        sAppId = appId;
    }
}
