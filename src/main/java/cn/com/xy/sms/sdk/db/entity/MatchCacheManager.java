package cn.com.xy.sms.sdk.db.entity;

import org.json.JSONObject;

public class MatchCacheManager {
    /** Keys that only the parser uses and a card never shows. */
    private static final String[] USELESS_KEYS = {"boxJsObj_raw", "parse_status", "msg_time"};

    public static void removeUselessKey(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        for (String key : USELESS_KEYS) {
            jsonObject.remove(key);
        }
    }
}
