/*
 * Holds the status, reason message, body bytes and a header map that HttpClient2 fills after
 * construction.
 */
package com.velrodor.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP response.
 */
public final class HttpResponse {

    public HttpResponse(int statusCode, String message, byte[] body) {
        this.statusCode = statusCode;
        this.message = message;
        headers = new HashMap<>(8);
        this.body = body;
    }

    /**
     * HTTP请求成功返回的是否是合法的结果
     *
     * @return 如果在200~299之间则为true，反之为false.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public final int statusCode;
    public final String message;
    public final Map<String, String> headers;
    /**
     * Null for statuses that have no body, such as 204 or 304.
     */
    public final byte[] body;
}
