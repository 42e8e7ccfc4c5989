package com.vallaria.ad.main;

import android.content.Context;

import com.vallaria.ad.confusion.AdManage;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.utils.GreenDaoManager;

/** The ad layer's entry: init opens the ad-config database and starts the configured ad SDKs. */
public class YoYoAdManager {
    private static Context sContext;

    public static void init(Context context, String channel) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GreenDaoManager.getInstance().init(sContext);
        AdSdkInfo.getInstance().setChannelCode(channel);
        AdSdkInfo.getInstance().init(sContext);
    }

    /** A factory for the caller's screen; null before init. */
    public static IAdFactory getAdFactory(Context context) {
        if (sContext == null) {
            return null;
        }
        return AdManage.newInstance(context);
    }
}
