/* Stand-in for the credit app's login module (a sign-in service, not rebuilt), at the router path "/login/loginService":
   signs a phone in at the credit server (its replacement on this machine, CreditServant's /user/login) and keeps the
   session it answers in ApplicationLoginInfo; a refused or failed sign-in leaves no session. */
package com.service;

import android.content.Context;

import com.enums.LoginMode;
import com.interfaces.LoginResult;
import com.obtarel.credit.bean.ApplicationLoginInfo;
import com.obtarel.credit.httpclient.HttpManager;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYLoginServiceProto.LoginRequest;
import obtarel.net.SMYLoginServiceProto.LoginResponse;

public class LoginServiceImpl implements LoginService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** autoLogin signs in with the kept credential of a signed-in partner user, else with the account's password. */
    @Override
    public void doLogin(final String phone, String password, boolean autoLogin, boolean fromRegister, final LoginResult result) {
        final LoginMode mode = autoLogin ? LoginMode.AUTO : LoginMode.PASSWORD;
        LoginRequest request = LoginRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(context).getTerminalInfo())
                .setMobile(phone == null ? "" : phone).setPassword(password == null ? "" : password).setLoginMode(mode.name()).build();
        HttpManager.getInstance().addTask(context, "/user/login", request, LoginResponse.newBuilder(), (observable, builder) -> {
            ApplicationLoginInfo info = ApplicationLoginInfo.getInstance(context);
            if (builder == null) {
                info.setSession("");
                result.loginFail(String.valueOf(observable.getError()));
                return;
            }
            LoginResponse response = ((LoginResponse.Builder) builder).build();
            if (!Params.mCode.equals(response.getStatusInfo().getCode())) {
                info.setSession("");
                result.loginFail(response.getStatusInfo(), mode);
                return;
            }
            info.setMobilePhoneNumber(phone);
            info.setMaskMobile(response.getMaskMobile());
            info.setSession(response.getSession());
            result.loginSuccess(response.getSession());
        });
    }
}
