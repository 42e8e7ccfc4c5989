/*
 * Maps the numeric sync type codes exchanged with the server to FAST, SLOW or COVER through a
 * lookup table keyed by the public int constants.
 */
package com.meizu.syncsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步类型枚举(快同步、慢同步)
 */

public enum SyncType {

    FAST(200), //快同步
    SLOW(201),  //慢同步

    COVER(205);  //覆盖服务器

    public static final int SYNC_TYPE_FAST = 200;
    public static final int SYNC_TYPE_SLOW = 201;
    public static final int SYNC_TYPE_COVER = 205;

    //数据同步类型(快同步、慢同步)
    private static Map<Integer, SyncType> SYNC_TYPE_MAP = new HashMap<Integer, SyncType>() {
        {
            put(SYNC_TYPE_FAST, SyncType.FAST);
            put(SYNC_TYPE_SLOW, SyncType.SLOW);
            put(SYNC_TYPE_COVER, SyncType.COVER);
        }
    };

    private int mValue;

    SyncType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * The int argument is autoboxed for the map lookup, so an unknown code such as 202 returns
     * null rather than throwing.
     */
    static public SyncType toEnum(int value) {
        return SYNC_TYPE_MAP.get(value);
    }
}
