/*
 * Sends request objects over HTTP as encoded binary packets and always returns a success or
 * failure result instead of throwing. A request's execute call reaches send, which resolves a
 * target URL in sendToAddress. It then runs executeRequest (encode, sendHttpRequest,
 * parseHttpResponse, decode) and reports a failed address back to TAFManager. One process-wide
 * instance holds the application context, the HTTP client, a shared encode buffer guarded by its
 * own lock, and three background threads. Those threads take queued requests and deliver each
 * result through the request's callback, on the network thread itself.
 */
package com.tormetra.request;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.tormetra.TAFManager;
import com.tormetra.util.AndroidUtils;
import com.tormetra.util.HttpClient2;
import com.tormetra.util.Logger2;
import com.tormetra.util.StringUtils2;
import com.tormetra.util.TlsSocketFactory;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.jce.JceOutputBuffer;

import java.net.ConnectException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;

/**
 * 网络请求管理器，单例模式，为避免潜在的内存泄露问题，注意使用 {@link Context#getApplicationContext()}
 */
public final class RequestManager2 {

    /**
     * Created lazily by the synchronized getInstance; the first caller's context, converted to the
     * application context, is kept for the life of the process.
     */
    private static RequestManager2 mInstance = null;

    /**
     * 网络线程数(3 个，不需要太多)
     */
    private static final int NETWORK_THREAD_COUNT = 3;

    /**
     * WUP 编码 buffer，统一使用 1 个，不需要太大
     */
    private static final JceOutputBuffer encodeBuffer = new JceOutputBuffer(2048);

    /**
     * 应用程序 context，保证只会有一个，以免潜在的应用程序退出后不被回收问题
     */
    final Context context;

    /**
     * 网络异步请求队列
     */
    final BlockingQueue<QueuedRequest> requestQueue;

    /**
     * 网络线程
     */
    final NetworkThread[] networkThreads;

    /**
     * Http 客户端
     */
    final HttpClient2 httpClient;

    /**
     * 是否使用 Https
     */
    boolean useHttps = false;

    public static synchronized RequestManager2 getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestManager2(AndroidUtils.toApplicationContext(context));
        }
        return mInstance;
    }

    /**
     * Order matters: the HTTP client is built first because createHttpClient sets useHttps, and
     * the threads start last, once the queue they block on exists; the queue holds at most 256
     * entries.
     */
    private RequestManager2(Context context) {
        this.context = context;
        this.httpClient = createHttpClient();
        requestQueue = new LinkedBlockingQueue<>(256);

        networkThreads = new NetworkThread[NETWORK_THREAD_COUNT];
        for (int i = 0; i < networkThreads.length; i++) {
            networkThreads[i] = new NetworkThread("TAFNetworkThread#" + i);
            networkThreads[i].start();
        }
    }

    /**
     * 执行指定请求
     *
     * @param request 请求
     * @param <T>     请求响应类型
     * @return 请求响应
     */
    public <T> Response2<T> send(Request2<T> request) {
        return sendToAddress(request);
    }

    /**
     * 向服务器指定地址发送一个请求
     *
     * @param request 请求
     * @param <T>     请求响应类型
     */
    <T> Response2<T> sendToAddress(Request2<T> request) {
        // 先使用 request 指定的服务地址，否则按 Servant 从 TAFManager 获取一个地址
        String address = request.getAddress();
        // A null address lets TAFManager choose one for the servant; that lookup may itself return
        // null, which is carried through as a null URL.
        if (address == null) {
            address = TAFManager.getAddressByServant(context, 1, request.servantName);
        }
        String url = address;
        if (address != null) {
            if (!StringUtils2.startsWithIgnoreCase(address, "http://")
                    && !StringUtils2.startsWithIgnoreCase(address, "https://")) {
                url = (useHttps ? "https://" : "http://")
                        + address;
            }
        }

        Logger2.getInstance(context).debug("performRequest to address: %s", url);

        int timeout = request.getTimeout();
        // Any negative timeout, including the default -1 of a request that never set one, becomes
        // 30 seconds.
        if (timeout < 0) {
            timeout = 30000;
        }
        Response2<T> response = executeRequest(request, url, timeout, TAFManager.getGUIDString(context), TAFManager.getXUA(context));
        // The do/while(false) is a block that runs once and can be left early with break.
        do {
            // 如果是成功的请求，也不需要处理
            if (response.isSuccess()) {
                break;
            }
            // 没有地址时不处理
            if (address == null) {
                break;
            }
            // 如果发生底层 ConnectException，不通知地址失败
            Throwable cause = response.error;
            // Reached only on failure with a known address; a null error here means decodeResponse
            // returned null. Every such failure except a ConnectException marks the address as
            // failed in TAFManager, while a refused connection leaves the address untouched.
            if ((cause == null || !(cause instanceof ConnectException))) {
                TAFManager.addressFailed(context, 1, address);
                break;
            }
        } while (false);

        return response;
    }

    /**
     * 执行指定请求
     *
     * @param request   请求
     * @param url       请求 url
     * @param timeout   请求超时时间(毫秒)
     * @param guid      设备 Id
     * @param xua       TAF 请求标识
     * @param <T>       请求响应类型
     * @return 请求响应
     */
    <T> Response2<T> executeRequest(Request2<T> request, String url, int timeout, String guid, String xua) {
        // 轻封装 WUP 请求
        WupPacket wupRequest = new WupPacket(request.servantName, request.functionName);

        String contextExtra = request.getContextExtra();
        // The context extra is attached under a fixed key only when non-empty, and before the
        // subclass encodes its own fields.
        if (!TextUtils.isEmpty(contextExtra)) {
            wupRequest.put("TAF_CONTEXT_EXTRA", contextExtra);
        }
        // Every exception or error from encoding, transport, server status or decoding becomes a
        // failure response, so callers only need to check isSuccess.
        try {
            request.encodeRequest(wupRequest);

            WupPacket wupResponse = sendHttpRequest(url, timeout, wupRequest, guid, xua);

            T response = request.decodeResponse(wupResponse);
            return Response2.success(response, wupResponse);

        } catch (Throwable cause) {
            return Response2.failure(cause);
        }
    }

    WupPacket sendHttpRequest(String url, int timeout, WupPacket wupRequest, String guid, String xua) throws Exception {
        byte[] postData;
        // The one static buffer is shared by every thread, so clearing and encoding both happen
        // under its lock and two threads cannot interleave writes into it.
        synchronized (encodeBuffer) {
            encodeBuffer.getBuffer().clear();
            postData = wupRequest.encode(encodeBuffer);
        }

        com.tormetra.util.HttpRequest2 request = com.tormetra.util.HttpRequest2.post(url, "application/octet-stream", postData, timeout);

        // The device id and request tag travel as headers alongside the raw binary body.
        request.headers.put("X-GUID", guid);
        request.headers.put("X-XUA", xua);

        com.tormetra.util.HttpResponse response = httpClient.execute(request);
        return parseHttpResponse(response);
    }

    WupPacket parseHttpResponse(com.tormetra.util.HttpResponse response) throws Exception {
        // 验证响应状态
        if (!response.isSuccessful()) {
            throw new Exception("Server error: " + response.statusCode);
        }
        if (response.body == null || response.body.length == 0) {
            throw new Exception("Empty Http response data");
        }

        // 轻封装 WUP 响应
        WupPacket wupResponse = WupPacket.decode(response.body);
        if (wupResponse.getResultCode() == 0) {
            return wupResponse;
        }
        throw new Exception("WUP error: " + wupResponse.getResultCode());
    }

    /**
     * HTTPS is used for scheme-less addresses only if the TLS socket factory can be built; if its
     * constructor throws, the client gets a null factory and plain HTTP is used. The useHttps
     * field initializer runs before the constructor body, so the value set here stands.
     */
    private HttpClient2 createHttpClient() {
        TlsSocketFactory sslSocketFactory = null;
        try {
            sslSocketFactory = new TlsSocketFactory();
        } catch (Throwable t) {
        }

        if (sslSocketFactory == null) {
            useHttps = false;
        } else {
            useHttps = true;
        }

        return new HttpClient2(sslSocketFactory, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    /* 内部异步请求队列 class */
    class QueuedRequest {
        /**
         * One queued unit of work: the request to send and an optional callback for its response.
         */
        Request2 request;
        ResponseCallback callback;
    }

    /* 内部网络请求线程 class */
    class NetworkThread extends Thread {
        public NetworkThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // 对网络线程需要设置网络线程优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Runs forever: an interrupt while waiting is ignored and the thread waits again. Each
            // taken request follows the same path as a synchronous send, and the callback, if set,
            // runs on this thread.
            for (; ; ) {
                QueuedRequest r;
                try {
                    r = requestQueue.take();
                } catch (InterruptedException e) {
                    continue;
                }

                Response2 response = sendToAddress(r.request);
                if (r.callback != null) {
                    r.callback.onResponse(r.request, response);
                }
            }
        }
    }
}
