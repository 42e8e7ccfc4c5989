/*
 * Holds one HTTP reply; HttpClient2 fills the header map after construction with the first value
 * of each header.
 */
package com.tormetra.util;

import java.util.HashMap;
import java.util.Map;

public final class HttpResponse {

    public final int statusCode;

    public final String statusMessage;

    public final Map<String, String> headers;

    public final byte[] body;

    public HttpResponse(int statusCode, String statusMessage, byte[] body) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.headers = new HashMap<String, String>(8);
        this.body = body;
    }

    /**
     * Only 2xx codes count as success; e.g. 204 passes and 304 fails.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

}
