/*
 * Lazy singleton holding the single DaoSession. init opens the writable database on its first call
 * only, and getDaoSession returns null until init has run.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;

import com.zaldevex.greendao.gen.DaoMaster;
import com.zaldevex.greendao.gen.DaoSession;

/**
 * The app's greenDAO database ("uu_message.db"), opened once through {@link DbOpenHelper} so
 * upgrades keep the rows.
 */
public class GreenDaoManager {

    private static final GreenDaoManager sInstance = new GreenDaoManager();
    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mDaoSession == null) {
            // Uses the application context, so the helper never keeps an activity alive.
            DbOpenHelper helper = new DbOpenHelper(context.getApplicationContext(), "uu_message.db", null);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
