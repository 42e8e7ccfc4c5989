/*
 * Owns and wires up the market connection components: session, request dispatcher, push client,
 * subscriptions, polling and authentication. Connection, disconnection and outgoing proxy requests
 * all go through the auth client. shutdown resets four of the components, and a connectivity
 * broadcast receiver registered at construction resets whichever of them are active when the
 * network comes back.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.velrodor.sdk.market.request.connection.AuthClient;
import com.velrodor.sdk.market.request.connection.PollingTask;
import com.velrodor.sdk.market.request.connection.PushClient;
import com.velrodor.sdk.market.request.connection.RequestDispatcher;
import com.velrodor.sdk.market.request.connection.SessionManager;
import com.velrodor.sdk.market.request.connection.SubscriptionManager;

/**
 * 行情网络请求管理类
 *
 */
public final class MarketService {

    /**
     * onResponse passes back a completed request; onResult reports the authentication outcome with
     * a token.
     */
    public interface MarketListener {
        void onResponse(MarketRequest request);

        void onResult(boolean success, String token);
    }

    /**
     * Package-visible so NetworkChangeReceiver can check and reset these components directly.
     */
    final SessionManager sessionManager;
    final RequestDispatcher requestDispatcher;
    final PushClient pushClient;
    private final SubscriptionManager subscriptionManager;
    final PollingTask pollingTask;
    private final AuthClient authClient;

    /*package*/MarketService(Context context, Looper looper, final MarketListener listener) {
        sessionManager = new SessionManager(context);
        requestDispatcher = new RequestDispatcher(context, looper);
        pushClient = new PushClient(context, looper);
        subscriptionManager = new SubscriptionManager(context, looper);
        pollingTask = new PollingTask(context, looper);
        // The listener reaches only the auth client; the other components are built from context
        // and looper alone.
        authClient = new AuthClient(context, listener);

        // Registered in the constructor, so each MarketService instance adds its own receiver.
        registerNetworkReceiver(context);
    }

    /*package*/void shutdown() {
        // Resets push, dispatcher, session and polling; subscription and auth state are not
        // touched.
        pushClient.reset();
        requestDispatcher.reset();
        sessionManager.reset();
        pollingTask.reset();
    }

    /*package*/void updateSubscription(int clientType) {
        subscriptionManager.update(clientType);
    }

    /*package*/void connect(String ip, String servantName, String businessName, boolean isL2) {
        authClient.connect(ip, servantName, businessName, isL2);
    }

    /*package*/void disconnect() {
        authClient.disconnect();
    }

    /*package*/void sendRequest(HqProxyAgent.ProxyRequest marketRequest) {
        // Requests are sent through the auth client, not through requestDispatcher.
        authClient.send(marketRequest);
    }

    private void registerNetworkReceiver(Context context) {
        // 注册网络变化广播接收器
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for CONNECTIVITY_ACTION broadcasts on the supplied context.
        context.registerReceiver(networkChangeReceiver, filter);
    }
}
