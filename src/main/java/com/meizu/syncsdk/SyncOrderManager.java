/*
 * Process-wide holder of the current sync order. It starts as UNBIND and returns to UNBIND after
 * initSyncOrder. SyncManager's handler reads and writes it to decide which order transitions reach
 * the link.
 */
package com.meizu.syncsdk;

import com.meizu.syncsdk.model.SyncOrder;

public class SyncOrderManager{

    private static SyncOrderManager sInstance;
    private SyncOrder mSyncOrder;
    public static synchronized SyncOrderManager get() {
        if (sInstance == null){
            sInstance = new SyncOrderManager();
            sInstance.mSyncOrder = SyncOrder.UNBIND;
        }
        return sInstance;
    }

    public void initSyncOrder(){
        this.mSyncOrder = SyncOrder.UNBIND;
    }

    public SyncOrder getSyncOrder() {
        return mSyncOrder;
    }

    public void setSyncOrder(SyncOrder order) {
        mSyncOrder = order;
    }

}
