package com.velrodor.base.http;

/**
 * The interface to receive HTTP response.
 */
public interface ResponseCallback {

    /**
     * The callback when the response is received.
     *
     * @param response The {@link HttpResponse}.
     */
    void onResponse(HttpResponse response);
}
