/*
 * Maps single-letter item status codes to constants through a static lookup table built from
 * string constants that duplicate each constant's value.
 */
package com.meizu.syncsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步状态(NEW、UPDATE、DELETE、SYNC)
 */

public enum SyncStatus {
    NEW("N"),//新增
    UPDATE("U"),//更新
    DELETE("D"),//删除
    SYNC("SYNC");//同步中


    private static final String STATUS_NEW = "N";//新增
    private static final String STATUS_UPDATE = "U";//更新
    private static final String STATUS_DELETE = "D";//删除
    private static final String STATUS_SYNC = "SYNC";//同步中
    /**
     * The keys must match the constructor values, since value() and toEnum are expected to
     * round-trip.
     */
    private static Map<String, SyncStatus> SYNC_STATUS_MAP = new HashMap<String, SyncStatus>() {
        {
            put(STATUS_NEW, SyncStatus.NEW);
            put(STATUS_UPDATE, SyncStatus.UPDATE);
            put(STATUS_DELETE, SyncStatus.DELETE);
            put(STATUS_SYNC, SyncStatus.SYNC);
        }
    };
    private String mValue;

    SyncStatus(String value) {
        this.mValue = value;
    }

    public String value() {
        return mValue;
    }

    /**
     * The lookup is case-sensitive: "n" or an unknown code returns null.
     */
    static public SyncStatus toEnum(String value) {
        return SYNC_STATUS_MAP.get(value);
    }
}
