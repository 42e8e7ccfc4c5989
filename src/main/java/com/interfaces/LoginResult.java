package com.interfaces;

import com.enums.LoginMode;

import obtarel.net.SMYCommonProto;

/** The outcome of a login through the login service. */
public interface LoginResult {
    void loginSuccess(Object o);

    void registerSuccess();

    void loginFailBlackIp();

    void loginFail(String s);

    void loginFail(SMYCommonProto.StatusInfo statusInfo, LoginMode loginMode);
}
