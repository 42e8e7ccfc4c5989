// Stand-in for the Umeng push SDK's message: the fields of the push body JSON ("body" holds title,
// text, url, activity; "extra" the app's own key/values).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String url;
    public String activity;
    public Map<String, String> extra;

    public UMessage() {
    }

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id", null);
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        url = body.optString("url", null);
        activity = body.optString("activity", null);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            extra = new HashMap<>();
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String key = it.next();
                extra.put(key, ex.optString(key));
            }
        }
    }
}
