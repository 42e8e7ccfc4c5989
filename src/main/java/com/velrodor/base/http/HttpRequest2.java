/*
 * Holds what HttpClient2 needs to send one request and offers factories for form and multipart
 * bodies.
 */
package com.velrodor.base.http;

import java.io.File;
import java.util.Map;

/**
 * Simple HTTP request.
 */
public final class HttpRequest2 {

    public HttpRequest2(String url) {
        // Defaults to a GET with no body and a 30000 ms timeout.
        this(url, 30000);
    }

    public HttpRequest2(String url, int timeout) {
        this(url, "GET", null, timeout);
    }

    public HttpRequest2(String url, RequestBody2 body) {
        // Supplying a body makes the request a POST, again with 30000 ms unless a timeout is
        // given.
        this(url, body, 30000);
    }

    public HttpRequest2(String url, RequestBody2 body, int timeout) {
        this(url, "POST", body, timeout);
    }

    public HttpRequest2(String url, String method, RequestBody2 body, int timeout) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.timeout = timeout;
    }

    /**
     * 设置该请求的标志，执行时作为连接的useCaches使用
     *
     * @param followRedirects 默认为true。
     */
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public static RequestBody2 createFormBody(Map<String, String> params) {
        return new FormUrlEncodedBody(params);
    }

    public static RequestBody2 createFileBody(Map<String, File> files) {
        return createMultipartBody(null, files);
    }

    public static RequestBody2 createMultipartBody(Map<String, String> params, Map<String, File> files) {
        MultipartBody2 multipartBody = new MultipartBody2(params);
        multipartBody.setFiles(files);
        return multipartBody;
    }

    /**
     * Not final, because HttpClient2 replaces it with a redirect's Location.
     */
    String url;
    final String method;
    RequestBody2 body;
    final int timeout;
    boolean followRedirects = true;
    /**
     * Header names and values added to the connection. The field is package-private and null by
     * default, so no headers are added unless it is set.
     */
    Map<String, String> params;
}
