/*
 * Stand-in for the WeChat open SDK (share, sign-in and pay through the WeChat app), which no
 * registry serves. WeChat is not installed here: the API says so, nothing is sent, no answer comes.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
