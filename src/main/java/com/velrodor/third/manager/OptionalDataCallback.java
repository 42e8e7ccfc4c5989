/*
 * Delivers the user's networked watch-list entries to a UPStockOptionalCallback, then unregisters
 * itself from the user manager so later changes are not forwarded. A null callback still triggers
 * the unregistration.
 */
package com.velrodor.third.manager;

import android.util.Log;

import com.velrodor.sdk.user.OptionalDataListener;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.manager.export.UPStockOptionalCallback;

import java.util.List;

/**
 * 自选数据接口回调(处理)
 */
class OptionalDataCallback implements OptionalDataListener {
    final StockManager stockManager;
    final UPStockOptionalCallback callback;

    OptionalDataCallback(StockManager manager, UPStockOptionalCallback callback) {
        this.stockManager = manager;
        this.callback = callback;
    }

    @Override
    public void onOptionalDataChange(List<UPOptional> list) {
        Log.d("UPStockManagerImpl","=====获取联网自选数据返回"+(callback!=null));
        if (this.callback != null) {
            Log.d("UPStockManagerImpl","=====获取联网自选数据:"+list);
            this.callback.onGetOptionalResponse(list);
        }
        // Runs whether or not a callback exists, so this listener is removed after its first
        // change notification.
        stockManager.getUserManager().removeListener(this);
    }
}
