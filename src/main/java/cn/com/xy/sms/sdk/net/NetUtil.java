/*
 * Sends the SDK's HTTP requests to the server named by SERVER_URL and reports every outcome
 * through XyUtil.doXycallBackResult instead of throwing. Requests run on the calling thread and
 * the callback is called before the method returns, so this must not run on Android's main thread.
 * A token loaded from the SECRETKEY config is kept in a static field and sent as a header once
 * set; requestNewTokenAndPostRequestAgain clears it, reloads it and sends the request again.
 */
package cn.com.xy.sms.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the SDK's service requests (JSON bodies) to its server, whose base URL is the config key
 * SERVER_URL given to ParseManager.initSdk. Replies go to the callback as (3, body) when the server
 * answered 200, else (code, message); with no server set, (-1, "no server").
 */
public class NetUtil {
    /**
     * Null until requestNewTokenIfNeed loads it; while it is null no token header is sent.
     */
    private static String sToken;

    /** Network type 1: Wi-Fi only; 2: any connection. */
    public static boolean checkAccessNetWork(int type) {
        Context context = Constant.getContext();
        if (context == null) {
            // Before Constant.init there is no context, so the network counts as unavailable.
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Type 1 needs a connected Wi-Fi network; any other type accepts any connected network.
        // For example, on mobile data type 2 gives true and type 1 gives false.
        return type != 1 || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Takes a token with the SDK's secret key when none is held yet. */
    public static void requestNewTokenIfNeed(XyCallBack callBack) {
        if (sToken == null) {
            // Only the config value is used and no request is made, so a missing SECRETKEY leaves
            // the token null.
            sToken = Constant.getConfig("SECRETKEY");
        }
        // Reports (-1, null) when there is no token and (0, token) when there is one.
        XyUtil.doXycallBackResult(callBack, sToken == null ? -1 : 0, sToken);
    }

    public static void executeServiceHttpRequest(String path, String body, Map<String, String> header, XyCallBack callBack) {
        // Short form: POST, with isCompress and isLogin false.
        executeServiceHttpRequest(path, body, header, true, false, false, callBack);
    }

    public static void executeServiceHttpRequest(String path, String body, Map<String, String> header,
            boolean isPost, boolean isCompress, boolean isLogin, XyCallBack callBack) {
        String base = Constant.getConfig("SERVER_URL");
        if (StringUtils.isNull(base)) {
            XyUtil.doXycallBackResult(callBack, -1, "no server");
            return;
        }
        HttpURLConnection conn = null;
        try {
            // Puts exactly one slash between base and path: base "x/api" or "x/api/" with path
            // "sync" both give "x/api/sync".
            conn = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (sToken != null) {
                conn.setRequestProperty("token", sToken);
            }
            if (header != null) {
                // Set after the content type and token, so entries here with those names replace
                // them.
                for (Map.Entry<String, String> e : header.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // With isPost false or a null body, the connection stays a GET and no body is written.
            if (isPost && body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != 200) {
                // Any status but 200, including other 2xx codes, goes to the callback as (status,
                // reason phrase), and the body is not read.
                XyUtil.doXycallBackResult(callBack, code, conn.getResponseMessage());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies the whole body into memory in 4096-byte chunks until read returns -1.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // Code 3 is the callbacks' success mark, and the body is decoded as UTF-8.
            XyUtil.doXycallBackResult(callBack, 3, new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } catch (Throwable e) {
            // Timeouts (10 s to connect, 10 s to read), bad URLs and I/O errors all become (-1,
            // message); a missing message becomes the text "null".
            XyUtil.doXycallBackResult(callBack, -1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for a non-200 status.
                conn.disconnect();
            }
        }
    }

    /** Renews the token, then posts the request again; the reply goes to the callback. */
    public static void requestNewTokenAndPostRequestAgain(String path, String body, long timeout, boolean isCompress,
            boolean isLogin, boolean isPost, Map<String, String> header, String extra, XyCallBack callBack) {
        // Clearing the token first makes requestNewTokenIfNeed load it again from the SECRETKEY
        // config.
        sToken = null;
        requestNewTokenIfNeed(null);
        // The repeat keeps the caller's method, headers and callback.
        executeServiceHttpRequest(path, body, header, isPost, isCompress, isLogin, callBack);
    }
}
