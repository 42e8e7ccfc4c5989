// Stand-in for the Eguan user-monitoring SDK (com.eguan.monitor): an analytics service, not rebuilt. It keeps the
// key and channel it is started with and sends nothing.
package com.eguan.monitor;

import android.content.Context;

public final class EguanMonitorAgent {
    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();
    private String appKey;
    private String channel;

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void initEguan(Context context, String key, String channel) {
        if (context == null || key == null || key.isEmpty()) throw new IllegalArgumentException("context and key are required");
        this.appKey = key;
        this.channel = channel;
    }
}
