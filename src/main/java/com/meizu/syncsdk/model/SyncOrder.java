package com.meizu.syncsdk.model;

/**
 * 服务器指令枚举
 */

public enum SyncOrder {
    /**
     * Declaration order sets ordinal(); reordering changes each constant's ordinal.
     */
    UNBIND,//不再同步当前账户
    START,//开始同步
    STOP,//停止同步
    RESTART;//服务器重启

}
