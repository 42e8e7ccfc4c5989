package com.meizu.flyme.wallet.security.trusthost;

/**
 * 可信/非可信地址通知
 */
public interface HostInterruptObserver {

    /**
     * 通知用户可以合法操作
     */
    void notifyAccept();

    /**
     * 通知动作取消
     */
    void notifyCancel();

    /**
     * 通知用户地址校验失败
     * @param reason 错误原因
     */
    void notifyInterrupt(String reason);
}
