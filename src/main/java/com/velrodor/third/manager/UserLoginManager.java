package com.velrodor.third.manager;

import android.app.Activity;

import com.velrodor.third.manager.export.UPStockUserCallback;

/**
 * Login facade the adviser and stock pages call: it starts StockManager's (non-silent) login for
 * the Activity that asks.
 */
public class UserLoginManager {
    private static final UserLoginManager INSTANCE = new UserLoginManager();

    public static UserLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, int requestCode, String needUid, UPStockUserCallback callback) {
        StockManager.getInstance(activity).login(activity, requestCode, needUid, false, callback);
    }

    public void startLogin(Activity activity, int requestCode, String needUid, UPStockUserCallback callback) {
        login(activity, requestCode, needUid, callback);
    }
}
