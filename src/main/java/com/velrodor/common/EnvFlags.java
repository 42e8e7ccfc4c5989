/*
 * Mutable static switches and host overrides; all but isDebugMode are read by UrlConfig's static
 * initializers, so they only take effect if set before UrlConfig is first loaded.
 */
package com.velrodor.common;

public final class EnvFlags {
    public static boolean isDebugMode;

    /**
     * 是否连接METG测试环境
     */
    public static boolean isTestMetg;

    /**
     * 是否不使用默认的API主机地址
     */
    public static boolean isNoApiHost;

    /**
     * 是否连接VIP测试环境
     */
    public static boolean isTestVip;

    /**
     * 是否连接广告测试环境
     */
    public static boolean isTestAd;

    /**
     * METG主机地址，为空的时候，使用默认值，在[UrlConfig]定义中实现
     */
    public static String metgHostOverride = "";

    /**
     * API主机地址，为空的时候，使用默认值，在[UrlConfig]定义中实现
     */
    public static String apiHostOverride = "";

}
