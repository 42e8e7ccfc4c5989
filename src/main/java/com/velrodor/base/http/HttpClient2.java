/*
 * Sends one HTTP request through HttpURLConnection and collects the reply into an HttpResponse.
 * executeOnce opens a connection with the request's timeout and copies its headers. For a POST it
 * writes the body through the RequestBody2, then reads the status, body and headers. HTTPS
 * connections get the TLS socket factory and hostname verifier set up in the constructor. One byte
 * pool buffers response bodies across calls, and execute follows a single 302 by rewriting the
 * request's url and sending it again.
 */
package com.velrodor.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.tormetra.TAFManager;
import com.tormetra.util.TlsSocketFactory;
import com.velrodor.base.io.ByteArrayPool;
import com.tormetra.util.PooledByteArrayOutputStream;
import com.velrodor.base.util.ContextUtils;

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

/**
 * Simple HTTP client.
 */
public final class HttpClient2 {

    /**
     * 构造方法.
     *
     * @param context The {@link Context}.
     */
    public HttpClient2(Context context) {
        mContext = ContextUtils.getAppContext(context);
        try {
            mSSLSocketFactory = new TlsSocketFactory();
        } catch (Exception e) {
            // If the TLS factory cannot be built, this stays null and HTTPS connections keep the
            // platform's default socket factory.
            mSSLSocketFactory = null;
        }
        mHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * 构造方法.
     */
    public HttpClient2() {
        this(null);
    }

    /**
     * 执行一个HTTP请求.
     *
     * @param httpRequest The {@link HttpRequest2}.
     * @return The {@link HttpResponse}.
     */
    public HttpResponse execute(HttpRequest2 httpRequest) throws IOException {
        HttpResponse response = executeOnce(httpRequest);
        // Only one redirect is followed: if the second response is also a 302, it is returned as
        // is. The request is changed in place, so afterwards its url points at the Location
        // target.
        if (response.statusCode == 302) {
            String location = response.headers.get("Location");
            if (!TextUtils.isEmpty(location)) {
                httpRequest.url = location;
                response = executeOnce(httpRequest);
            }
        }
        return response;
    }

    private HttpResponse executeOnce(HttpRequest2 httpRequest) throws IOException {
        // The request's followRedirects flag is passed to openConnection as its useCache argument.
        HttpURLConnection urlConnection = openConnection(httpRequest.url, httpRequest.timeout, httpRequest.followRedirects);
        if (httpRequest.params != null) {
            for (String key : httpRequest.params.keySet()) {
                // params holds request headers, not form fields. addRequestProperty adds a value
                // without replacing earlier values for the same name.
                urlConnection.addRequestProperty(key, httpRequest.params.get(key));
            }
        }
        // With no stored context, the two identifying headers are left out.
        if (mContext != null) {
            urlConnection.setRequestProperty("X-GUID", TAFManager.getGUIDString(mContext));
            urlConnection.setRequestProperty("X-XUA", TAFManager.getXUA(mContext));
        }

        urlConnection.setRequestMethod(httpRequest.method);
        if ("POST".equals(httpRequest.method)) {
            urlConnection.setDoOutput(true);
            DataOutputStream out = null;
            if (httpRequest.body != null) {
                // A chunk length of 0 lets the connection choose its default chunk size, so the
                // body length need not be known before writing.
                urlConnection.setChunkedStreamingMode(0);
                urlConnection.addRequestProperty("Content-Type", httpRequest.body.getContentType());
                try {
                    out = new DataOutputStream(urlConnection.getOutputStream());
                } catch (Exception e) {
                    throw new IOException(e);
                }
                try {
                    httpRequest.body.writeTo(out);
                } catch (IOException e) {
                    // On a failed write, the stream is closed and the connection dropped before
                    // the exception is rethrown, so the code never asks for a response code after
                    // a half-sent body.
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // Ignored
                    }
                    urlConnection.disconnect();
                    throw e;
                }
            }
            if (out != null) {
                out.flush();
                out.close();
            }
        }

        int statusCode;
        try {
            statusCode = urlConnection.getResponseCode();
        } catch (Exception e) {
            throw new IOException(e);
        }
        // getResponseCode returns -1 when the reply is not valid HTTP.
        if (statusCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection."); // Signal no valid response status code.
        }
        //将错误消息当作返回来的对象返回。
        String responseMessage = urlConnection.getResponseMessage();
        // The body is read only for statuses that may carry one; for 1xx, 204 and 304 it stays
        // null.
        byte[] responseBody = isBodyAllowed(statusCode) ? readResponseBody(urlConnection) : null;
        HttpResponse httpResponse = new HttpResponse(statusCode, responseMessage, responseBody);
        for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet()) {
            // The null key holds the status line and is skipped. For a repeated header only the
            // first value is kept.
            if (entry.getKey() != null) {
                httpResponse.headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return httpResponse;
    }

    private HttpURLConnection createConnection(String urlStr) throws IOException {
        URL url;
        try {
            url = new URL(urlStr);
        } catch (Exception e) {
            throw new IOException("Could not parse url: " + urlStr + ".");
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirect following for each connection takes the process-wide default, not the request's
        // flag.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    private HttpURLConnection openConnection(String urlStr, int timeout, boolean useCache) throws IOException {
        HttpURLConnection connection = createConnection(urlStr);
        int timeoutMs = timeout;
        // The same timeout in milliseconds bounds both the connect and each read, so 30000 allows
        // up to 30 s for each.
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(useCache);
        connection.setDoInput(true);
        // Use the custom SSLSocketFactory and HostnameVerifier, if any, for HTTPS
        if ("https".equals(connection.getURL().getProtocol())) {
            if (mSSLSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(mSSLSocketFactory);
            }
            if (mHostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
            }
        }
        return connection;
    }


    private byte[] readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream;
        try {
            // For error statuses getInputStream throws, so the error stream is read instead, and
            // 4xx and 5xx replies keep their body.
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }
        if (inputStream == null) {
            throw new IOException("Could not retrieve data from HttpUrlConnection.");
        }
        //获取body的长度
        int bodyLength = connection.getContentLength();
        // The declared content length, which is -1 when unknown, is passed to the pooled output
        // stream.
        PooledByteArrayOutputStream buf = new PooledByteArrayOutputStream(mPool, bodyLength);
        // Chunks of up to 2048 bytes are copied into the pooled output until read returns -1.
        byte[] byteBuf = mPool.getBuf(2048);

        try {
            while (true) {
                int read = inputStream.read(byteBuf);
                if (read == -1) {
                    break;
                }
                buf.write(byteBuf, 0, read);
            }
            return buf.toByteArray();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                // Ignored
            }
            // The chunk buffer goes back to the shared pool and the output stream is closed even
            // when reading fails.
            mPool.returnBuf(byteBuf);
            buf.close();
        }
    }

    /**
     * Returns false for 100–199, 204 and 304, the statuses defined to have no body. For example,
     * 200 or 404 return true.
     */
    private static boolean isBodyAllowed(int status) {
        if (status >= 100 && status < 200) {
            return false;
        }
        if (status == 204) {
            return false;
        }
        if (status == 304) {
            return false;
        }
        return true;
    }

    private final Context mContext;
    private final ByteArrayPool mPool = new ByteArrayPool(4096);
    private SSLSocketFactory mSSLSocketFactory;
    private HostnameVerifier mHostnameVerifier;
}
