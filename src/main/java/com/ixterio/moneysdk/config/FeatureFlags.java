package com.ixterio.moneysdk.config;

/**
 * Holds one static on/off flag, read by the logger and by request signing.
 */
public class FeatureFlags {

    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }
}
