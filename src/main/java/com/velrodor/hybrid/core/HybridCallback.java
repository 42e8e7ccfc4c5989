package com.velrodor.hybrid.core;

import org.json.JSONObject;

/** Hands a plugin's answer back to the page's call. */
public interface HybridCallback {
    void onResult(JSONObject result);
}
