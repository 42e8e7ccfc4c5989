/*
 * Answers the "Network" plugin's "getState" action with {"available": boolean} from NetworkUtil2;
 * any other action returns false.
 */
package com.velrodor.hybrid.plugin;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "Network" plugin: whether the device has a usable network. */
public class SecondBuiltinPlugin extends WebPlugin {

    public SecondBuiltinPlugin() {
        super("Network");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        if (!"getState".equals(action)) {
            return false;
        }
        JSONObject result = new JSONObject();
        // The check runs on each call, so the page gets the state at the moment it asks.
        result.put("available", NetworkUtil2.isNetworkAvailable(getContext()));
        respond(callbackId, result);
        return true;
    }
}
