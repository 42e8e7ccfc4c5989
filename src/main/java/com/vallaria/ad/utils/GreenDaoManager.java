/*
 * Keeps one shared session over the database file yoyo_ad.db.
 */
package com.vallaria.ad.utils;

import android.content.Context;

import com.vallaria.ad.gen.DaoMaster;
import com.vallaria.ad.gen.DaoSession;

/** Holds the session of the ad-config database; null until init. */
public class GreenDaoManager {
    private static final GreenDaoManager sInstance = new GreenDaoManager();
    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        // The synchronized check-then-create opens the database once even if init runs on several
        // threads, and later calls keep the first session. getWritableDb creates the file or
        // upgrades it through DevOpenHelper.
        if (mDaoSession == null) {
            mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "yoyo_ad.db").getWritableDb()).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
