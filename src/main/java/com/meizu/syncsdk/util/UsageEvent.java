package com.meizu.syncsdk.util;

import android.content.Context;

import com.meizu.flyme.internet.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A usage event of the sync SDK: built with a name and properties, then posted. There is no
 * usage-statistics service in this build, so post writes the event to the log.
 */
public class UsageEvent {
    private final String mPage;
    private String mName;
    private final Map<String, String> mProperties = new LinkedHashMap<>();

    private UsageEvent(String page) {
        mPage = page;
    }

    public static UsageEvent fromContext(String page, Context context) {
        return new UsageEvent(page);
    }

    public UsageEvent event(String name) {
        mName = name;
        return this;
    }

    public UsageEvent addProperty(String key, String value) {
        mProperties.put(key, value);
        return this;
    }

    public void post() {
        Logger.d("UsageEvent", mPage + " " + mName + " " + mProperties);
    }
}
