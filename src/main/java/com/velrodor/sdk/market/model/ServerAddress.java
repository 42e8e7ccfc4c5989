/*
 * Holds one market server endpoint in public mutable fields, including a failure counter that
 * callers update. Equality and hashing use only ip, port and servantName, so entries that differ
 * only in display name, L2 flag or failedCount count as the same server.
 */
package com.velrodor.sdk.market.model;

/**
 * 行情服务器的地址
 */
public final class ServerAddress {
    /** IP */
    public String ip = "";
    /** 端口 */
    public int port = 80;
    /** 服务名称 */
    public String servantName = "";
    /** 名称 */
    public String displayName = "";
    /** 是否是L2 */
    public boolean isL2 = false;
    /** 失败次数 */
    public int failedCount = 0;

    public ServerAddress() {

    }

    public ServerAddress(String ip, int port, String servantName, boolean isL2) {
        this.ip = ip;
        this.port = port;
        this.servantName = servantName;
        this.isL2 = isL2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ServerAddress lhs = (ServerAddress) o;
        // ip and servantName must be non-null here and in hashCode, or these calls throw
        // NullPointerException.
        return ip.equals(lhs.ip) && port == lhs.port && servantName.equals(lhs.servantName);
    }

    @Override
    public int hashCode() {
        int result = ip.hashCode();
        result = 31 * result + port;
        result = 31 * result + servantName.hashCode();
        return result;
    }
}
