// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb), which no registry serves: a plain
// form POST over HttpURLConnection. Members are those the sync SDK calls.
package com.meizu.gslb;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GslbSimpleRequest {
    protected final String mUrl;
    protected final Map<String, String> mParams;
    protected final Map<String, String> mHeaders;

    public GslbSimpleRequest(String url, Map<String, String> params, Map<String, String> headers) {
        mUrl = url;
        mParams = params;
        mHeaders = headers;
    }

    /** Opens the connection, sends headers and body, and leaves the response to be read. */
    HttpURLConnection send() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        if (mHeaders != null) {
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        writeBody(conn);
        conn.getResponseCode();
        return conn;
    }

    protected void writeBody(HttpURLConnection conn) throws IOException {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder sb = new StringBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(sb.toString().getBytes("UTF-8"));
        }
    }
}
