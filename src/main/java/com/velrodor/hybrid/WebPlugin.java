package com.velrodor.hybrid;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.hybrid.core.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A plugin of a {@link HybridEngine} page, called by the name it was built with. Each call the page makes gets a
 * callback id; the plugin answers it once through {@link #respond} or {@link #respondError}, and tells the page
 * of its own events through {@link #dispatchEvent}.
 */
public abstract class WebPlugin extends HybridJsHandler {

    private final String name;
    private final Map<String, HybridCallback> pending = new HashMap<>();
    private int lastId;

    public WebPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Handles one action of the page; false for an action this plugin does not know. */
    public abstract boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException;

    @Override
    public final boolean execute(String action, JSONObject params, HybridCallback callback) throws JSONException {
        String callbackId = String.valueOf(++lastId);
        pending.put(callbackId, callback);
        boolean handled = handleAction(callbackId, action, params);
        if (!handled) {
            pending.remove(callbackId);
        }
        return handled;
    }

    public void respond(String callbackId, JSONObject result) {
        HybridCallback callback = pending.remove(callbackId);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void respondError(String callbackId, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("error", message);
        } catch (JSONException ignored) {
        }
        respond(callbackId, error);
    }

    public void dispatchEvent(String event, JSONObject data) {
        HybridWebView webView = getWebView();
        if (webView != null) {
            webView.dispatchEvent(name, event, data);
        }
    }
}
