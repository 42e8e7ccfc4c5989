package com.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.interfaces.LoginResult;

/** The login module's service (found through the router at "/login/loginService"). */
public interface LoginService extends IProvider {
    void doLogin(String phone, String password, boolean autoLogin, boolean fromRegister, LoginResult result);
}
