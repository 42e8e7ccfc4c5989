package com.tormetra.request;

import com.tormetra.wup.WupPacket;

/**
 * 请求响应
 *
 * {@link #isSuccess()} 为真，{@link #data} 和 {@link #wupResponse} 同时存在，
 * 否则 {@link #error} 为请求异常
 *
 * @param <T> 响应的真实类型
 *
 * @see Request2
 * @see ResponseCallback
 */
public final class Response2<T> {

    /**
     * {@link Request2#decodeResponse(WupPacket)} 返回的真实响应数据
     */
    public final T data;

    /**
     * 请求服务器的原始 WUP 响应
     */
    public final WupPacket wupResponse;

    /**
     * 请求异常
     */
    public final Throwable error;

    private Response2(T data, WupPacket response, Throwable error) {
        this.data = data;
        this.wupResponse = response;
        this.error = error;
    }

    /**
     * A success whose decoded data is null still reports false, so decodeResponse must not return
     * null for a valid reply.
     */
    public boolean isSuccess() {
        return error == null && data != null;
    }

    public static <T> Response2<T> success(T data, WupPacket response) {
        return new Response2<>(data, response, null);
    }

    public static <T> Response2<T> failure(Throwable error) {
        return new Response2<>(null, null, error);
    }
}
