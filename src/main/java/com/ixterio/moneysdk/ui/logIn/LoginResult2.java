package com.ixterio.moneysdk.ui.logIn;

/**
 * Outcome of a login: status 0 logged in, 1 no account bound to the outside login, 2 failed; the
 * profile's user id and user number; the outside account it came through.
 */
public class LoginResult2 {
    private int status;
    private String token;
    private String openId;
    private ThirdAccountInfo account;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTokenOrEmpty() {
        return openId == null ? "" : openId;
    }

    public ThirdAccountInfo getAccount() {
        return account;
    }

    public void setAccount(ThirdAccountInfo account) {
        this.account = account;
    }
}
