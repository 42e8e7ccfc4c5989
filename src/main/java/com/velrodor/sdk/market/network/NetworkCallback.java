package com.velrodor.sdk.market.network;

import com.tormetra.a.CallResult;
import com.tormetra.wup.BasePacket;
import com.velrodor.sdk.market.request.MarketRequest;

/**
 * Socket网络变化时的回调函数
 */
public interface NetworkCallback {
    /**
     * 当Socket连接成功时调用
     *
     * @param socket Socket连接
     */
    void onSocketConnected(SocketConnection socket);

    /**
     * 当Socket连接失败时调用
     *
     * @param request 请求对象
     */
    void onSocketConnectFailed(MarketRequest request);

    /**
     * 当在Socket上发包失败时调用
     *
     * @param request 请求对象
     */
    void onSocketSendFailed(MarketRequest request);

    /**
     * 当收到数据包时调用
     *
     * @param packet 推送数据包
     */
    void onPacket(BasePacket packet);

    /**
     * 当收到响应包时调用
     *
     * @param request 请求对象
     * @param response 响应对象
     */
    void onResponse(MarketRequest request, CallResult response);

    /**
     * 当请求发生错误时调用
     *
     * @param request 请求对象
     * @param errCode 错误码
     * @param e 错误原因
     */
    void onRequestError(MarketRequest request, int errCode, Throwable e);
}
