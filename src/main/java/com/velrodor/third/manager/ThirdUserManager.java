package com.velrodor.third.manager;

import android.content.Context;

import com.velrodor.third.manager.a.AccountInfo2;

/**
 * User facade the JS user plugin calls: the account StockManager holds for this context.
 */
public class ThirdUserManager {
    private final Context context;

    private ThirdUserManager(Context context) {
        this.context = context;
    }

    public static ThirdUserManager getInstance(Context context) {
        return new ThirdUserManager(context);
    }

    public AccountInfo2 getUser() {
        return StockManager.getInstance(context).getUserInfo();
    }
}
