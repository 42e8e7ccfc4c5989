package com.tormetra.request;

/**
 * 请求响应回调接口
 *
 * @param <T> 请求响应类型
 */
public interface ResponseCallback<T> {

    /**
     * 返回请求响应时回调此方法
     *
     * @param request 请求对象
     * @param response 请求响应
     * @see Response2
     * @see Response2#isSuccess()
     */
    void onResponse(Request2<T> request, Response2<T> response);
}
