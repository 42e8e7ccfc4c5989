/*
 * Waits on a login attempt that must finish before the watch list is fetched. A result of 1 passes
 * autoLogin and the weak callback reference on to StockManager.fetchOptionalRef. Any other result
 * answers the caller with null.
 */
package com.velrodor.third.manager;

import android.util.Log;

import com.velrodor.third.manager.export.UPStockOptionalCallback;

import java.lang.ref.WeakReference;

/**
 * 登录自选接口回调(处理)
 */
class OptionalLoginListener implements LoginListener {
    final boolean autoLogin;
    final StockManager stockManager;
    final WeakReference callRef;

    OptionalLoginListener(StockManager manager, boolean autoLogin, WeakReference weakReference) {
        this.stockManager = manager;
        this.autoLogin = autoLogin;
        this.callRef = weakReference;
    }

    @Override
    public void onLoginResult(int i) {
        Log.d("UPStockManagerImpl","=====获取用户自选登录结果:"+i);
        if (i == 1) {
            StockManager.fetchOptionalRef(this.stockManager, autoLogin, this.callRef);
            return;
        }
        // The caller is reached only through a weak reference, so a collected or absent caller
        // gets no answer at all.
        if (callRef != null) {
            UPStockOptionalCallback upStockOptionalCallback =(UPStockOptionalCallback) callRef.get();
            if(upStockOptionalCallback!=null){
                upStockOptionalCallback.onGetOptionalResponse(null);
            }
        }
    }
}
