/*
 * Performs one blocking HTTP exchange per call with HttpURLConnection and returns status, message,
 * headers and body as an HttpResponse. execute opens a connection set up by
 * openConfiguredConnection and writes request headers and body. It then reads the reply through
 * readResponseBody, which collects bytes into a pooled stream. One byte pool holding up to 4096
 * bytes is shared by all calls on this client.
 */
package com.tormetra.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClient2 {

    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    private final ByteArrayPool bufferPool;

    public HttpClient2(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        // Caps the pooled bytes kept between calls at 4096; larger arrays are never retained.
        this.bufferPool = new ByteArrayPool(4096);
    }


    public HttpResponse execute(HttpRequest2 request) throws IOException {
        String urlString = request.url;
        Map<String, String> headers = request.headers;
        String contentType = request.contentType;
        byte[] body = request.body;

        final String method = request.method;
        URL parsedUrl;
        try {
            // A malformed URL becomes an IOException, so callers see a single exception type for
            // transport problems.
            parsedUrl = new URL(urlString);
        } catch (Exception exception) {
            throw new IOException("Could not parse url: " + urlString + ".");
        }

        HttpURLConnection connection = openConfiguredConnection(parsedUrl, request.timeoutMillis);
        for (String headerName : headers.keySet()) {
            connection.addRequestProperty(headerName, headers.get(headerName));
        }
        connection.setRequestMethod(method);

        // The body and its Content-Type are sent only when the body is non-empty; on a write
        // failure the stream is closed and the connection dropped before rethrowing.
        if (body != null && body.length > 0) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", contentType);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            try {
                wr.write(body);
            } catch (IOException e) {
                IoUtils.closeQuietly(wr);
                connection.disconnect();
                throw e;
            }
            wr.close();
        }

        int responseCode = connection.getResponseCode();
        // -1 means the reply was not valid HTTP, so no status is available.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }

        String responseMessage = connection.getResponseMessage();
        // Replies that carry no body by definition get null, which parseHttpResponse rejects as
        // empty.
        byte[] responseBody = hasResponseBody(responseCode) ? readResponseBody(connection) : null;
        HttpResponse response = new HttpResponse(responseCode, responseMessage, responseBody);
        // The status line comes back under a null key and is skipped; for repeated headers only
        // the first value is kept.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                Map<String, String> map = response.headers;
                map.put(header.getKey(), header.getValue().get(0));
            }
        }
        return response;
    }

    /**
     * Opens an {@link HttpURLConnection} with parameters.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    /**
     * 初始链接配置
     */
    private HttpURLConnection openConfiguredConnection(URL url, int timeoutMillis) throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // Chunk length 0 selects the default chunk size, so the body is streamed instead of
        // buffered to compute its length.
        connection.setChunkedStreamingMode(0);

        // Asks the server not to keep the connection alive.
        connection.setRequestProperty("Connection", "close");

        // Configure the SSL factory if necessary.
        if ("https".equals(url.getProtocol()) && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }

        // The hostname verifier, like the socket factory above, is applied only to https URLs;
        // plain http connections are left as opened.
        if ("https".equals(url.getProtocol()) && hostnameVerifier != null) {
            ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        }
        return connection;
    }

    /**
     * 读取响应
     */
    private byte[] readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream inline;
        try {
            // On an HTTP error status getInputStream throws, so the error stream supplies the body
            // instead; if neither exists an IOException is raised.
            inline = connection.getInputStream();
        } catch (IOException ioe) {
            inline = connection.getErrorStream();
        }

        if (inline == null) {
            throw new IOException("Could not retrieve data from HttpUrlConnection.");
        }

        int contentLength = connection.getContentLength();
        // getContentLength returns -1 when unknown, so the output stream starts at its 256-byte
        // minimum; a declared length of 1000 starts it at 1000 or more.
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(bufferPool, contentLength);
        byte[] buffer = bufferPool.get(2048);
        try {
            int count;
            while ((count = inline.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            IoUtils.closeQuietly(inline);
            bufferPool.put(buffer);
            bytes.close();
        }
    }

    /**
     * 检查响应是否包含"message body"
     */
    private static boolean hasResponseBody(int responseCode) {
        // Excludes 1xx informational, 204 No Content and 304 Not Modified; e.g. 200 and 404 both
        // read a body.
        return (responseCode < 100 || responseCode >= 200)
                && responseCode != 204 && responseCode != 304;
    }

}
