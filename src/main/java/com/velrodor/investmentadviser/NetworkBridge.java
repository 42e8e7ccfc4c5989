package com.velrodor.investmentadviser;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "network" plugin the adviser pages register: it answers the page with whether the device
 * has a usable network, so the page can show its own offline state.
 */
public class NetworkBridge extends HybridJsHandler {

    @Override
    public boolean execute(String action, JSONObject params, HybridCallback callback) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("available", NetworkUtil2.isNetworkAvailable(getContext()));
        if (callback != null) {
            callback.onResult(result);
        }
        return true;
    }
}
