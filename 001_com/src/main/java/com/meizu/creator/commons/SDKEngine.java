package com.meizu.creator.commons;

import android.app.Application;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;

/** Starts the page engine for the creator pages with the host's settings (its image loader). */
public class SDKEngine {
    public static void initialize(Application application, InitConfig config) {
        WXSDKEngine.initialize(application, config);
    }
}
