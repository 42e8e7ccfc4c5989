/*
 * Pairs a user id with an open id. Lookups compare with equals, so both stored ids must be
 * non-null.
 */
package com.meizu.flyme.stepinsurancelib.user;

public class OpenUser {

    private String mUid;
    private String mOpenId;

    protected OpenUser(String uid, String openId) {
        mUid = uid;
        mOpenId = openId;
    }

    public String getUid() {
        return mUid;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public boolean match(String uid) {
        return mUid.equals(uid);
    }

    public boolean matchOpenId(String openId) {
        return mOpenId.equals(openId);
    }

    /**
     * Returns true only when the open id actually changed, so callers can log real changes.
     */
    public boolean update(String openId) {
        if (mOpenId.equals(openId)) {
            return false;
        }

        mOpenId = openId;
        return true;
    }
}
