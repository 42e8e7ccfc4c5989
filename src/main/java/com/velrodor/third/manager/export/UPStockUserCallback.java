package com.velrodor.third.manager.export;

/**
 * 用户登录接口回调
 */
public interface UPStockUserCallback {
    /**
     * success is true on success; otherwise msg holds the text shown to the user.
     */
    void onLoginResponse(boolean success, String msg);

}
