/*
 * Plain holder that ServerRequestManager fills from the open-profile reply.
 */
package com.meizu.flyme.stepinsurancelib.server;

public class UserInfo {

    public String openId;
    public String uid;

    // info
    public String nickName;
    public String icon;
    public String phone;
}
