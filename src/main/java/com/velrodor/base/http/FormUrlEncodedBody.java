/*
 * Serializes a string map as one form-encoded line of key=value pairs joined by '&', writes it to
 * the stream as UTF-8 bytes, and reports the matching content type.
 */
package com.velrodor.base.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The "application/x-www-form-urlencoded" request body.
 */
class FormUrlEncodedBody extends RequestBody2 {

    FormUrlEncodedBody(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        StringBuilder parameters = new StringBuilder();
        // A separator is added only once something has been appended, so {a=1, b=2} becomes
        // a=1&b=2 with no leading or trailing '&'. Pair order follows the map's iteration order.
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (parameters.length() > 0) {
                parameters.append('&');
            }
            parameters.append(entry.getKey());
            parameters.append('=');
            parameters.append(entry.getValue());
        }
        out.write(parameters.toString().getBytes("UTF-8"));
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    private final Map<String, String> mParams;
}
