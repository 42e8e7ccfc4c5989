package com.velrodor.hybrid.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The plugins of one page host, by the name the page calls them with. */
public final class HybridSession {

    final Context context;
    final Map<String, HybridJsHandler> plugins = new LinkedHashMap<>();

    HybridSession(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public HybridJsHandler getPlugin(String name) {
        return plugins.get(name);
    }
}
