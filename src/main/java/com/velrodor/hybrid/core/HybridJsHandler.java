package com.velrodor.hybrid.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * A plugin a page calls by name: {@link #execute} handles one action with its parameters and answers
 * through the callback; it returns false for an action it does not know.
 */
public abstract class HybridJsHandler {

    private HybridSession session;
    private HybridWebView webView;
    private Map<String, Object> params = Collections.emptyMap();

    public void onAttach(HybridSession session, HybridWebView webView) {
        this.session = session;
        this.webView = webView;
    }

    public void onDestroy() {
    }

    public abstract boolean execute(String action, JSONObject params, HybridCallback callback) throws JSONException;

    public Context getContext() {
        return session != null ? session.context : webView != null ? webView.getContext() : null;
    }

    public HybridWebView getWebView() {
        return webView;
    }

    /** A value the host gave when it registered this plugin. */
    public Object getParam(String key) {
        return params.get(key);
    }

    void setParams(Map<String, Object> params) {
        this.params = params == null ? Collections.<String, Object>emptyMap() : params;
    }
}
