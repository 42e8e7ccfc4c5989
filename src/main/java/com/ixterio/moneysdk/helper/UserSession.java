/*
 * Holds one process-wide QueryCriteria, created by the holder class on the first getInstance call.
 * setInfo copies into that held object through copyFrom instead of replacing the reference.
 */
package com.ixterio.moneysdk.helper;

import com.ixterio.moneysdk.vo.QueryCriteria;

public class UserSession {

    private QueryCriteria info = new QueryCriteria();

    private UserSession() {
    }

    private static class InstanceHolder {
        private static UserSession INSTANCE = new UserSession();
    }

    public static UserSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setInfo(QueryCriteria c) {
        info.copyFrom(c);
    }

    public QueryCriteria getInfo() {
        return info;
    }

}
