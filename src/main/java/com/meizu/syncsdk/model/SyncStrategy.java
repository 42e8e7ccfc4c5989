/*
 * Maps the protocol's strategy names to the one-step or four-step constants.
 */
package com.meizu.syncsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步策略枚举(四步、一步)
 */

public enum SyncStrategy {

    ONE("onesync"), //一步同步

    FOUR("syncml"); //四步同步

    public static final String ONE_SYNC = "onesync";
    public static final String FOUR_SYNC = "syncml";

    private static Map<String, SyncStrategy> SYNC_STRATEGY_MAP = new HashMap<String, SyncStrategy>() {
        {
            put(ONE_SYNC, SyncStrategy.ONE);
            put(FOUR_SYNC, SyncStrategy.FOUR);
        }
    };

    private String mValue;

    SyncStrategy(String value) {
        this.mValue = value;
    }

    public String value() {
        return mValue;
    }

    /**
     * Exact string lookup; any name other than "onesync" or "syncml" returns null.
     */
    static public SyncStrategy toEnum(String value) {
        return SYNC_STRATEGY_MAP.get(value);
    }
}
