// Stand-in for the vendor pedometer app's client library: the pedometer user.
package com.meizu.net.pedometerprovider.manager.bean;

public class UInfo {
    private final String mUserId;

    public UInfo(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
