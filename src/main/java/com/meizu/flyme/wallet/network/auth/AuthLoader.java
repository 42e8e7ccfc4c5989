package com.meizu.flyme.wallet.network.auth;

/**
 * 权限加载
 */
public interface AuthLoader {

    /**
     * 重新加载权限认证信息
     * @return true：加载成功且权限认证信息有效，false：加载失败或者权限认证信息无效
     */
    boolean reLoadToken();
}
