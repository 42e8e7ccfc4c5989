/*
 * Process-wide entry point for market requests, created on first use with the application context
 * and one worker HandlerThread. Public static calls build or take a MarketRequest and post it to
 * that thread, which passes it to MarketNetworkClient. Results and connection changes come back
 * through the listener callbacks. Success, failure and connect-status are turned into messages, so
 * dispatch to ResponseDispatcher and sender.connect runs on the worker thread. Proxy requests and
 * login failures go straight to the MarketService that shares the same looper.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.tormetra.request.ServantResponse;
import com.velrodor.base.util.ContextUtils;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.request.codec.MarketLog;
import com.velrodor.sdk.market.network.MarketNetworkClient;

import java.util.List;

public final class MarketClient implements Handler.Callback, ResponseListener, MarketService.MarketListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built client.
     */
    private static volatile MarketClient instance;

    private final Context context;
    private final Handler handler;

    private final MarketNetworkClient sender;
    private final MarketService syncer;

    private static MarketClient getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketClient.class) {
                if (instance == null) {
                    instance = new MarketClient(context);
                }
            }
        }
        return instance;
    }

    private MarketClient(Context context) {
        // Only the first caller's context is used, through ContextUtils.getAppContext.
        this.context = ContextUtils.getAppContext(context);
        HandlerThread thread = new HandlerThread("UPMarket_WorkThread");
        thread.start();
        Looper looper = thread.getLooper();
        // Messages to this handler run handleMessage on the worker thread, in the order they were
        // posted.
        handler = new Handler(looper, this);

        sender = new MarketNetworkClient(this.context, this);
        syncer = new MarketService(this.context, looper, this);
        syncer.shutdown();
    }

    private void request(int callId, UPMarketParam filter, UPMarketCallback callback) {
        MarketRequest request = RequestFactory.buildRequest(context, callId, filter, callback);
        postRequest(request);
    }

    private void postRequest(MarketRequest request) {
        handler.obtainMessage(MSG_REQUEST, request).sendToTarget();
    }

    @Override
    public void onResult(boolean isConnected, String address) {
        // Both values travel in an Object array; handleMessage unpacks them in the same order.
        handler.obtainMessage(MSG_CONNECTED, new Object[] { isConnected, address }).sendToTarget();
    }

    @Override
    public void onResponse(MarketRequest request) {
        // Runs on the calling thread and goes straight to the socket, bypassing the worker queue.
        sender.sendOverSocket(request);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (isConnected) {
            syncer.disconnect();
        }
    }

    @Override
    public void onSuccess(MarketRequest request, ServantResponse response) {
        // A ProxyRequest payload is forwarded to MarketService instead of being dispatched to
        // callers.
        if (response.data instanceof HqProxyAgent.ProxyRequest) {
            syncer.sendRequest((HqProxyAgent.ProxyRequest) response.data);
        } else {
            handler.obtainMessage(MSG_SUCCESS, new Object[] { request, response }).sendToTarget();
        }
    }

    @Override
    public void onFailure(MarketRequest request, int code, Throwable ex) {
        // A failed login call reports null to MarketService rather than a failure to the caller.
        if (request.proxy instanceof HqProxyAgent.LoginCall) {
            syncer.sendRequest(null);
        } else {
            // The error code rides in arg1, leaving the array for the request and the throwable.
            handler.obtainMessage(MSG_FAILURE, code, 0, new Object[] { request, ex }).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_REQUEST:
            sendRequest((MarketRequest) msg.obj);
            break;
        case MSG_SUCCESS:
            Object[] s = (Object[]) msg.obj;
            dispatchSuccess((MarketRequest) s[0], (ServantResponse) s[1]);
            break;
        case MSG_FAILURE:
            Object[] f = (Object[]) msg.obj;
            dispatchFailure((MarketRequest) f[0], msg.arg1, (Throwable) f[1]);
            break;
        case MSG_CONNECTED:
            Object[] c = (Object[]) msg.obj;
            dispatchStatus((Boolean) c[0], (String) c[1]);
            break;
        }
        // Returning true marks every message as handled, including unknown codes, which are
        // dropped.
        return true;
    }

    private void sendRequest(MarketRequest request) {
        MarketLog.logInfo(context, "---sendRequest---", request);
        sender.send(request, request.isForceHttp());
    }

    private void dispatchSuccess(MarketRequest request, ServantResponse response) {
        // A null request is dropped without notifying anyone.
        if (request != null) {
            ResponseDispatcher.dispatchResponse(context, request, response);
        }
    }

    private void dispatchFailure(MarketRequest request, int code, Throwable ex) {
        if (request != null) {
            ResponseDispatcher.dispatchFailure(context, request, code, ex);
        }
    }

    private void dispatchStatus(boolean isConnected, String address) {
        sender.connect(isConnected, address);
    }

    /**
     * Creates the client if needed and passes the arguments unchanged to MarketService.
     */
    public static void connect(Context context, String userToken, String events, String address, boolean isDebug) {
        MarketClient client = MarketClient.getInstance(context);
        client.syncer.connect(userToken, events, address, isDebug);
    }

    public static void fetchData(Context context, int callId, UPMarketParam filter, UPMarketCallback callback) {
        MarketClient client = MarketClient.getInstance(context);
        client.request(callId, filter, callback);
    }

    public static void send(Context context, MarketRequest request) {
        MarketClient client = MarketClient.getInstance(context);
        client.postRequest(request);
    }

    /**
     * Runs CodeSearch on the calling thread without creating the client.
     */
    public static List<UPMarketData> loadLocalData(Context context, String bClient, boolean eClient, String zClient) {
        return CodeSearch.search(context, bClient, eClient, zClient);
    }

    /**
     * Calls MarketService.updateSubscription for the type first, then returns the milliseconds
     * left on its MarketCache deadline: 0 if none was set, negative once it has passed.
     */
    public static long getCacheTtl(Context context, int type) {
        MarketClient client = MarketClient.getInstance(context);
        client.syncer.updateSubscription(type);
        return MarketCache.getRemaining(type);
    }

    public static short[][] getCachedData(int type) {
        return MarketCache.getTable(type);
    }

    /**
     * Message codes for handleMessage; each one matches a single post site.
     */
    private static final int MSG_REQUEST = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_FAILURE = 3;
    private static final int MSG_CONNECTED = 4;
}
