package cn.com.xy.sms.sdk.db.entity.sync;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

public class SyncEntityManager {
    /** Marks the end of a rule sync. */
    public static void onSyncDone() {
        SysParamEntityManager.setParam("sync_last_time", String.valueOf(System.currentTimeMillis()));
    }
}
