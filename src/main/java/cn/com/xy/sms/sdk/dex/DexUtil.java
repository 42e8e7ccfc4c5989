package cn.com.xy.sms.sdk.dex;

import cn.com.xy.sms.sdk.constant.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The parser's card step: turns parsed values into bubble and box (card) data. */
public class DexUtil {
    /** The values a bubble shows: all parsed values but the null ones. */
    public static Map<String, Object> handerBubbleValueMap(Map<String, Object> parsedMap) {
        Map<String, Object> bubble = new HashMap<>();
        for (Map.Entry<String, Object> e : parsedMap.entrySet()) {
            if (e.getValue() != null) {
                bubble.put(e.getKey(), e.getValue());
            }
        }
        return bubble;
    }

    public static JSONObject handerBoxValueMap(Map<String, Object> bubbleMap) {
        JSONObject box = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : bubbleMap.entrySet()) {
                box.put(e.getKey(), e.getValue());
            }
        } catch (Exception ignored) {
        }
        return box;
    }

    /** One card a message: the box of the parsed message. */
    public static JSONArray parseMsgForCardArray(JSONObject jsonObject, Map<String, String> extend) {
        JSONArray cards = new JSONArray();
        JSONObject box = jsonObject.optJSONObject("boxJsObj");
        cards.put(box != null ? box : jsonObject);
        return cards;
    }

    /** The refresh cycle of an update type: the setting "cycle_TYPE" (ms), else the default. */
    public static long getUpdateCycleByType(int type, long defValue) {
        String value = Constant.getConfig("cycle_" + type);
        try {
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
