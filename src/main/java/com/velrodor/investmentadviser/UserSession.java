/*
 * Static user fields shared by the plugins, FetchUserRunnable and PayResultReceiver.
 */
package com.velrodor.investmentadviser;

/**
 * 保存登资用户信息
 *
 */
public class UserSession {

    static String uid = "";

    static String channelId = "";

    // 支付结果页连接
    static String resultUrl;
}
