/*
 * Keeps page strings by key in a private SharedPreferences file, with "get", "set" and "remove"
 * actions under the "Storage" plugin.
 */
package com.velrodor.hybrid.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "Storage" plugin: string values a page keeps on the device by key (get, set, remove). */
public class FourthBuiltinPlugin extends WebPlugin {

    public FourthBuiltinPlugin() {
        super("Storage");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        SharedPreferences sp = getContext().getSharedPreferences("UPHybridStorage", Context.MODE_PRIVATE);
        String key = param.optString("key");
        // The key is checked before the action, so any action with a missing or empty key, even
        // one not listed below, gets an error and returns true.
        if (key.isEmpty()) {
            respondError(callbackId, "key is empty");
            return true;
        }
        JSONObject result = new JSONObject();
        if ("get".equals(action)) {
            // A key never set gives null, and org.json drops a null value, so the reply is then {}
            // with no "value" entry.
            result.put("value", sp.getString(key, null));
        } else if ("set".equals(action)) {
            // apply() writes in the background; a missing "value" stores "". Set and remove both
            // answer with an empty object.
            sp.edit().putString(key, param.optString("value")).apply();
        } else if ("remove".equals(action)) {
            sp.edit().remove(key).apply();
        } else {
            return false;
        }
        respond(callbackId, result);
        return true;
    }
}
