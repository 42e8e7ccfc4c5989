/*
 * Process-wide record of the one current user's uid and open id, with lookups in either direction
 * that return null when the id does not match. markUser replaces the record when the uid differs,
 * and only updates the open id when the uid matches. Separately, the last uid is kept in the
 * sil_sdk_sp preferences under uid_history, so isUserChange can compare it with the user held in
 * memory.
 */
package com.meizu.flyme.stepinsurancelib.user;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.stepinsurancelib.util.LogUtil;
import com.meizu.flyme.stepinsurancelib.util.SharedPrefer;

public class OpenUserManager {

    private static OpenUserManager sInstance;

    private OpenUser mUser;

    private OpenUserManager() {
    }

    public synchronized static OpenUserManager getInstance() {
        if (sInstance == null) {
            sInstance = new OpenUserManager();
        }
        return sInstance;
    }

    /**
     * Empty ids are logged and ignored, and any existing record is left untouched.
     */
    public synchronized void markUser(String uid, String openId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(openId)) {
            LogUtil.error("some id is null!");
            return;
        }

        if (mUser != null) {
            if (mUser.match(uid)) {
                if (mUser.update(openId)) {
                    LogUtil.error("open id change to:" + openId);
                }
            } else {
                LogUtil.warn("user change to:" + openId);
                mUser = new OpenUser(uid, openId);
            }
        } else {
            mUser = new OpenUser(uid, openId);
        }
    }

    public synchronized String getOpenIdByUid(String uid) {
        if (mUser != null && mUser.match(uid)) {
            return mUser.getOpenId();
        }
        LogUtil.error("cant find user id:" + uid);
        return null;
    }

    public synchronized String getUidByOpenId(String openId) {
        if (mUser != null && mUser.matchOpenId(openId)) {
            return mUser.getUid();
        }
        LogUtil.error("cant find open id:" + openId);
        return null;
    }

    public synchronized OpenUser getOpenUser() {
        return mUser;
    }

    /**
     * Returns false when no history is stored or no user is marked yet. For example, history "a"
     * with current uid "b" gives true. The field is read once into a local, so the check uses one
     * consistent value.
     */
    public boolean isUserChange(Context context) {
        String uid = SharedPrefer.from(context).open("sil_sdk_sp")
                .read().getString("uid_history", null);
        if (!TextUtils.isEmpty(uid)) {
            OpenUser user = mUser;
            if (user != null && !uid.equals(user.getUid())) {
                return true;
            }
        }
        return false;
    }

    public void markUserHistory(Context context, String uid) {
        SharedPrefer.from(context).open("sil_sdk_sp")
                .edit().putString("uid_history", uid).apply();
    }
}
