package com.velrodor.third.manager.export;

/**
 * 用户登录接口回调
 */
public interface UPStockUserCallback {
    /**
     * z is true on success; otherwise s holds the text shown to the user.
     */
    void onLoginResponse(boolean z, String s);

}
