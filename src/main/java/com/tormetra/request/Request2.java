package com.tormetra.request;

import android.content.Context;

import com.tormetra.util.AndroidUtils;
import com.tormetra.wup.WupPacket;

/**
 * 一般请求
 *
 * @param <T>  响应类型
 * @see Response2
 */
public abstract class Request2<T> {

    final String servantName;

    final String functionName;

    final Context appContext;

    /**
     * Null means the address is looked up from the servant name at send time.
     */
    private String address = null;
    private String contextExtra = null;
    /**
     * -1 means use the default; the manager maps any negative value to 30000 ms.
     */
    private int timeoutMillis = -1;
    private Object tag = null;

    /**
     * @param appContext   应用程序 Context
     * @param servantName  远程调用的 Servant
     * @param functionName Servant 的接口名称
     */
    public Request2(Context appContext, String servantName, String functionName) {
        // Only the application context is kept, so a request does not hold an Activity.
        this.appContext = AndroidUtils.toApplicationContext(appContext);
        this.servantName = servantName;
        this.functionName = functionName;
    }

    /**
     * 获取请求 Servant 的接口名称
     *
     * @return 接口名称
     */
    public String getFunctionName() {
        return functionName;
    }

    /**
     * 获取请求的目标地址
     *
     * @return 目标地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取 context extra
     * @return context extra
     */
    public String getContextExtra() {
        return contextExtra;
    }

    /**
     * 获取请求的超时时间
     *
     * @return 超时时间(毫秒)，小于 0 时使用默认值
     */
    public int getTimeout() {
        return timeoutMillis;
    }

    /**
     * 同步执行请求
     *
     * @return 请求响应
     */
    public Response2<T> execute() {
        // Blocks the calling thread for the whole HTTP round trip.
        return RequestManager2.getInstance(appContext).send(Request2.this);
    }

    /**
     * WUP 请求编码
     *
     * @param wupRequest 用于基本的编码
     */
    public abstract void encodeRequest(WupPacket wupRequest);

    /**
     * WUP 响应解码
     *
     * @param wupResponse 用于基本的解码
     * @return 解码后的真实响应
     */
    public abstract T decodeResponse(WupPacket wupResponse);
}
