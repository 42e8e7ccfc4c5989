package com.tormetra.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers start empty and can be added after construction; all other fields are fixed.
 */
public final class HttpRequest2 {
    /** method，为空时默认为<code>GET</code> */
    final String method;

    /** 目标 URL */
    public final String url;

    /** 请求头 */
    public final Map<String, String> headers;

    /** Content-Type */
    public final String contentType;

    /** Body */
    public final byte[] body;

    /** 请求超时时间(毫秒) */
    public final int timeoutMillis;

    private HttpRequest2(String url, String method, String contentType, byte[] body, int timeoutMillis) {
        this.url = url;
        this.headers = new HashMap<String, String>(8);
        this.contentType = contentType;
        this.body = body;
        this.timeoutMillis = timeoutMillis;
        // A null or empty method becomes GET.
        this.method = TextUtils.isEmpty(method) ? "GET" : method;
    }

    /**
     * 创建一个 POST 请求
     * @param url 目标 URL
     * @param contentType Content-Type
     * @param body Body
     * @param timeoutMillis 超时时间(毫秒)
     * @return Http 请求
     */
    public static HttpRequest2 post(String url, String contentType, byte[] body, int timeoutMillis) {
        return new HttpRequest2(url, "POST", contentType, body, timeoutMillis);
    }

}
