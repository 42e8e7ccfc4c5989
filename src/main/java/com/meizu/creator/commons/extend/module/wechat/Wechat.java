package com.meizu.creator.commons.extend.module.wechat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in for creator pages. The app id is the host app's manifest meta-data
 * "wechat_app_id"; without it there is no WeChat API. EntryActivity hands each answer to onResp:
 * the auth code and state, or an error text. The Weex module that would pass it on to the page is
 * not part of this code, so the answer is kept as the last result and logged.
 */
public class Wechat {
    public static final String META_APP_ID = "wechat_app_id";
    private static Wechat sInstance;
    private JSONObject mLastResult;

    public static synchronized Wechat getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Wechat();
        }
        return sInstance;
    }

    /** The WeChat API for the host app's id, or null when the app has none. */
    public static IWXAPI getWXAPIWithContext(Context context) {
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData == null ? null : info.metaData.getString(META_APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            appId = null;
        }
        return TextUtils.isEmpty(appId) ? null : WXAPIFactory.createWXAPI(context, appId);
    }

    public synchronized void onResp(int errCode, JSONObject result, String error) {
        mLastResult = result;
        Log.d("Wechat", "sign-in answer " + errCode + (error == null ? "" : " " + error));
    }
}
