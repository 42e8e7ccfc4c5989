package com.meizu.flyme.wallet.database;

import android.provider.BaseColumns;

/**
 * Columns shared among all sync tables
 */
public interface SyncColumns extends BaseColumns {
    /**
     * In sync table, UUID is a distributed unique identifier generated from
     * each device.
     */
    String UUID = "uuid";
    /**
     * This column determines conflict table whether marked the record dirty or not.
     */
    String DIRTY = "dirty";
    /**
     * In sync table, version control the all versions of one record.
     */
    String VERSION = "version";
}
