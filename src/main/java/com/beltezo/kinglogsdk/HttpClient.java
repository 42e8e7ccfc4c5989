/*
 * Uploads one batch per call as the UTF-8 JSON body of a single POST, with 15-second connect and
 * read timeouts.
 */
package com.beltezo.kinglogsdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts a batch of records to the log server; any answer but 2xx throws. */
class HttpClient {
    static void post(String url, RecordBatch batch) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(batch.toJson().toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // getResponseCode waits for the server's answer; a code such as 404 or 500 becomes an
            // IOException that names it.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("log upload failed: " + code);
            }
        } finally {
            // Runs whether the write, the read or the status check throws, so each call releases
            // its connection.
            conn.disconnect();
        }
    }
}
