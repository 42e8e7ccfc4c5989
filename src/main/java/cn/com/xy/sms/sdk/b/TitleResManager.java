/*
 * Reads one message type's card resources by parsing the tb_sysparam value stored under "res_" +
 * titleNum as a JSON object. Each top-level key is copied into a map, with its value turned into a
 * string.
 */
package cn.com.xy.sms.sdk.b;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Card resources of a message type, kept as a JSON object under "res_" + title number. */
public class TitleResManager {
    public static HashMap<String, String> getResMap(String titleNum) {
        HashMap<String, String> res = new HashMap<>();
        try {
            String json = SysParamEntityManager.getParam("res_" + titleNum);
            if (json != null) {
                JSONObject obj = new JSONObject(json);
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    res.put(key, obj.optString(key));
                }
            }
        } catch (Throwable ignored) {
        }
        // A missing key, bad JSON or a database error leaves the map empty, or partly filled if
        // the error comes mid-loop, instead of throwing, so callers never get null.
        return res;
    }
}
