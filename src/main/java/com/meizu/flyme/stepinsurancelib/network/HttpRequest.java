/*
 * Builds one HTTP call from chained param and header calls and runs it on the calling thread with
 * sync(). sync() gets a connection from doRequestSync, which sends a UTF-8 form-encoded POST body
 * when any parameter was set and otherwise prepares a GET. getInputStream then reads the status
 * code, opening the body only for 200 and throwing AuthException for 401, and parseToString drains
 * that body into a String. Any other status, or an I/O failure along the way, ends in an empty
 * string. Parameters and headers live in lazily created maps, so a repeated key keeps its last
 * value.
 */
package com.meizu.flyme.stepinsurancelib.network;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class for {@link java.net.HttpURLConnection}.
 * <p>
 * A simple http request wrapper class as syntax:
 *
 * {@code
 * String result = new HttpRequest("http://www.google.com").param("kt", "ugc").param("token", "12345323").sync();}
 *
 * Every param(xxx) or header(xxx) method call returns this same HttpRequest instance.
 * </p>
 */
public class HttpRequest {
    protected String mUrl;
    private Map<String, String> mParams;
    private Map<String, String> mRequestHeaders;

    private int mRequestCode;
    private static final int RESPONSE_CODE_OK = 200;
    private static final int RESPONSE_CODE_AUTH_ERROR = 401;

    public HttpRequest(String url) {
        this.mUrl =  url;
    }

    /**
     * Adding even one parameter makes doRequestSync send POST instead of GET.
     */
    public HttpRequest param(String key, String value) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put(key, value);
        return this;
    }

    /**
     * kv must be non-null because it is iterated directly; each pair overwrites any earlier value
     * for the same key.
     */
    public HttpRequest params(List<Pair<String, String>> kv) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        for (Pair<String, String> pair : kv) {
            mParams.put(pair.first, pair.second);
        }
        return this;
    }

    public HttpRequest header(String key, String value) {
        if (mRequestHeaders == null) {
            mRequestHeaders = new HashMap<>();
        }
        mRequestHeaders.put(key, value);
        return this;
    }

    /**
     * A null or empty map is ignored and leaves mRequestHeaders as it was, possibly still null,
     * which setConnectionHeaders tolerates.
     */
    public HttpRequest headers(Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            if (mRequestHeaders == null) {
                mRequestHeaders = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                mRequestHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public String sync() throws AuthException {
        String content = "";
        HttpURLConnection connection = doRequestSync(mUrl);
        InputStream inputStream = null;
        try {
            inputStream = getInputStream(connection);
            if (inputStream != null) {
                try {
                    content = parseToString(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } catch (AuthException e) {
            // Rethrowing skips the disconnect further down, so the connection is closed here
            // first.
            connection.disconnect();
            throw e;
        } catch (Exception e) {
            // Other failures are only logged, and content keeps its initial empty value.
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
        }
        return content;
    }

    /**
     * Only configures the connection and, for POST, writes the body; the response is read later in
     * getInputStream. A malformed URL yields null, because MalformedURLException is an IOException
     * and is caught below.
     */
    private HttpURLConnection doRequestSync(String url) throws AuthException {
        HttpURLConnection urlConnection = null;

        OutputStream writer = null;
        try {
            URL dest = new URL(url);
            urlConnection = (HttpURLConnection) dest.openConnection();
            // Only the connect timeout is set, at 20 seconds; reads use the connection's default.
            urlConnection.setConnectTimeout(20000);
            //check http method
            if (mParams != null && mParams.size() > 0) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                // Headers are applied before getOutputStream because request properties cannot be
                // changed once the connection is made.
                setConnectionHeaders(urlConnection);

                writer = urlConnection.getOutputStream();
                // For params {q: "a b"} the body is the bytes of q=a+b&, since every pair is
                // followed by '&'.
                writer.write(encodeParameters("UTF-8"));
                writer.flush();
            } else {
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                setConnectionHeaders(urlConnection);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return urlConnection;
    }

    /**
     * Pairs come out in HashMap iteration order, not in the order of the param calls. The
     * UnsupportedEncodingException branch cannot be reached with "UTF-8", which every Java
     * platform supports.
     */
    private byte[] encodeParameters(String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            if (mParams != null && mParams.size() > 0) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    private void setConnectionHeaders(HttpURLConnection connection) {
        if (mRequestHeaders != null && mRequestHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : mRequestHeaders.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Decodes with the platform default charset in chunks of 1024 chars; a read error keeps the
     * text read so far, and closing the reader also closes the stream.
     */
    private String parseToString(InputStream stream) {
        StringBuilder responseContent = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        char[] buff = new char[1024];
        int len;
        try {
            while ((len = reader.read(buff, 0, 1024)) != -1) {
                responseContent.append(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseContent.toString();
    }

    /**
     * getResponseCode connects if needed and waits for the status line. Codes other than 200 and
     * 401 return null, which sync turns into an empty result.
     */
    private InputStream getInputStream(HttpURLConnection connection) throws AuthException,IOException {
        if (connection != null) {
            mRequestCode = connection.getResponseCode();
            if (mRequestCode == RESPONSE_CODE_OK) {
                return connection.getInputStream();
            } else if(mRequestCode == RESPONSE_CODE_AUTH_ERROR) {
                throw new AuthException();
            }
        }
        return null;
    }
}
