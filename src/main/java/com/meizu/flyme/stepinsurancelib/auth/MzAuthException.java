/*
 * Exception from token retrieval that may carry a login screen intent. needLogin is true only when
 * that intent is present.
 */
package com.meizu.flyme.stepinsurancelib.auth;

import android.content.Intent;

public class MzAuthException extends Exception {

    private Intent mLoginIntent;

    public MzAuthException(String detailMessage) {
        super(detailMessage);
    }

    public MzAuthException(String detailMessage, Intent loginIntent) {
        super(detailMessage);
        mLoginIntent = loginIntent;
    }

    public boolean needLogin() {
        return mLoginIntent != null;
    }

    public Intent getLoginIntent() {
        return mLoginIntent;
    }

}
