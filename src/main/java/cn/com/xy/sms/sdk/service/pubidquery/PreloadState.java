package cn.com.xy.sms.sdk.service.pubidquery;

import cn.com.xy.sms.sdk.net.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/** When the pubIds were last preloaded, and the server query for a number not known yet. */
final class PreloadState {
    static volatile long preloadTime;

    static void queryPubIdByNet(String phone) {
        try {
            JSONArray phones = new JSONArray();
            phones.put(phone);
            String param = new JSONObject().put("phones", phones).toString();
            NetUtil.executeServiceHttpRequest("pubnumber", param, null, new PubIdRetryCallback(phone, param));
        } catch (Throwable ignored) {
        }
    }
}
