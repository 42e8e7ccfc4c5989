/*
 * Returns the TAFManager GUID string or XUA value for the "TAF" plugin as {"ret": value}, choosing
 * which one by the action name.
 */
package com.velrodor.hybrid.plugin;

import com.tormetra.TAFManager;
import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "TAF" plugin: the device's GUID and XUA (client identity) that the servers know it by. */
public class ThirdBuiltinPlugin extends WebPlugin {

    public ThirdBuiltinPlugin() {
        super("TAF");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        // Both actions use the same "ret" key, so the page tells the answers apart only by the
        // action it called; other actions return false before any reply.
        JSONObject result = new JSONObject();
        if ("getGUID".equals(action)) {
            result.put("ret", TAFManager.getGUIDString(getContext()));
        } else if ("getXUA".equals(action)) {
            result.put("ret", TAFManager.getXUA(getContext()));
        } else {
            return false;
        }
        respond(callbackId, result);
        return true;
    }
}
