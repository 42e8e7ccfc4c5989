package cn.com.xy.sms.sdk.Iservice;

import android.content.Context;

import org.json.JSONObject;

/** Runs the action of an SMS card (open an app or a URL). */
public interface IActionService {
    boolean doAction(Context context, String phone, JSONObject actionInfo) throws Throwable;

    boolean startAppActionViewURL(Context context, String appId, String jsonInfo, JSONObject params) throws Throwable;
}
