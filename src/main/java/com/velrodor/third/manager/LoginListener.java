package com.velrodor.third.manager;

/**
 * 登录结果接口回调(处理)
 * 1为登录成功
 * 7操作失败
 */
public interface LoginListener {
    /**
     * Callers here pass only 1 (success) or 7 (failure).
     */
    void onLoginResult(int n);
}
