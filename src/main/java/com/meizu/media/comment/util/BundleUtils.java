/*
 * Moves extras between Bundle, Map and JSON forms: parse2Map and parse2Json copy each bundle key
 * with its value as is, and parse2Bundle reads a JSON object string back into typed bundle
 * entries. Each method returns null for null input; parse2Json and parse2Bundle also return null
 * when conversion fails.
 */
package com.meizu.media.comment.util;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Converts a flat bundle of extras to a map or JSON object and back. */
public class BundleUtils {

    public static Map<String, Object> parse2Map(Bundle bundle) {
        if (bundle == null) return null;
        // An empty bundle gives an empty map, whereas parse2Json returns null for it.
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    public static JSONObject parse2Json(Bundle bundle) {
        if (bundle == null || bundle.size() == 0) return null;
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                // One failing put, for example a NaN or infinite double, aborts the whole
                // conversion and yields null rather than a partial object.
                json.put(key, bundle.get(key));
            }
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    public static Bundle parse2Bundle(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            Bundle bundle = new Bundle();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // org.json picks the number type from the text: 5 gives Integer and putInt,
                // 10000000000 gives Long, 1.5 gives Double; nested objects, arrays and JSON null
                // fall to the else branch and are stored as their string form.
                if (value instanceof Integer) bundle.putInt(key, (Integer) value);
                else if (value instanceof Long) bundle.putLong(key, (Long) value);
                else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
                else if (value instanceof Double) bundle.putDouble(key, (Double) value);
                else bundle.putString(key, String.valueOf(value));
            }
            return bundle;
        } catch (Exception e) {
            // Malformed JSON or text that is not an object ends up here as null.
            return null;
        }
    }
}
