/*
 * Holds one process-wide Config and the app context behind static accessors. init must run first:
 * it stores the context and debug flag and returns the shared Config, whose chained setters fill
 * in the identity values that event code later reads through getConfig and getContext.
 */
package com.ixterio.event;

import android.content.Context;

/**
 * The app's identity for event reports: product, module, channel, app name and device id, set once at
 * start and read by every event payload.
 */
public class AppInfo2 {

    private static Context context;
    /**
     * A single instance is created at class load, so getConfig returns the same object before and
     * after init. Calling init again replaces the context and debug flag but keeps every value
     * already set.
     */
    private static final Config config = new Config();

    private AppInfo2() {
    }

    public static Config init(Context ctx, boolean debug) {
        // Prefers the application context so the static field does not keep a shorter-lived
        // context, such as an activity, alive. It falls back to ctx when ctx has no application
        // context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config.debug = debug;
        return config;
    }

    public static Config getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    public static class Config {
        boolean debug;
        private String product = "";
        private String module = "";
        private String channel = "";
        private String appName = "";
        private String deviceId = "";
        private String uid = "";
        private String ssjid = "";

        public Config setProduct(String product) {
            this.product = product;
            return this;
        }

        public Config setModule(String module) {
            this.module = module;
            return this;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Config setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public String getUdid() {
            return deviceId;
        }

        public String getUid() {
            return uid;
        }

        public String getProductName() {
            return product;
        }

        public String getChannel() {
            return channel;
        }

        public String getSsjid() {
            return ssjid;
        }
    }
}
