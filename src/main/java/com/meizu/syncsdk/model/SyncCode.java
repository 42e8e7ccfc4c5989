/*
 * Maps numeric result codes used in item outcomes to constants.
 */
package com.meizu.syncsdk.model;

/**
 * 同步过程中返回状态码枚举
 */

public enum SyncCode {
    SUCCESS(200),
    FAILED(300),
    CODE_DEVICES_CONFLICT(601); //存在多台设备同步冲突

    int mValue;

    SyncCode(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * Any unmatched code, such as 500, falls back to FAILED rather than null.
     */
    static public SyncCode toEnum(int value) {
        for (SyncCode item : SyncCode.values()) {
            if (item.value() == value) {
                return item;
            }
        }
        return FAILED;
    }
}
