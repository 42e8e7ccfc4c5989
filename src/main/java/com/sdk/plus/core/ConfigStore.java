/*
 * Stores the registered component names under "params" in the private "wus_config" preferences,
 * through one shared instance.
 */
package com.sdk.plus.core;

import android.content.Context;

/** Keeps the registered "provider|service|activity" names. */
public class ConfigStore {
    /**
     * The nested holder creates the instance on first use of getInstance, and class loading keeps
     * it single.
     */
    public static final class Holder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Each save replaces the earlier params.
     */
    public void save(Context context, String params) {
        context.getSharedPreferences("wus_config", Context.MODE_PRIVATE).edit().putString("params", params).apply();
    }
}
