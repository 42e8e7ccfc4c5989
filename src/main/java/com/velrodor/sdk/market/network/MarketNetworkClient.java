/*
 * Routes market requests either over HTTP through a RequestExecutor or over a single
 * SocketConnection, and acts as the NetworkCallback for both paths, passing results to one
 * ResponseListener. When a socket connect or send fails, the request is resent over HTTP.
 * Responses are split into success or failure. The socket is replaced whenever connect is asked
 * for a different L2 mode or token.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;
import android.text.TextUtils;

import com.tormetra.a.CallResult;
import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.tormetra.wup.BasePacket;
import com.velrodor.base.log.Logger2;
import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.sdk.market.request.MarketRequest;
import com.velrodor.sdk.market.request.ResponseListener;
import com.velrodor.sdk.market.request.codec.PacketCodec;

/**
 * 行情网络客户端，包括HTTP的方式和Socket方式发送请求和响应
 */
public final class MarketNetworkClient implements NetworkCallback {
    private final Context context;
    private final ResponseListener listener;

    private final RequestExecutor httpExecutor;
    private SocketConnection socket;

    public MarketNetworkClient(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;

        this.httpExecutor = new RequestExecutor(this.context, this);
    }

    /**
     * The open socket is kept only when both the L2 flag and the token match; TextUtils.equals
     * treats two nulls as equal. Otherwise the old socket is closed, which fails its pending
     * requests with -4, and a new one is created and connected.
     */
    public void connect(boolean isL2, String token) {
        if (socket != null) {
            if (isL2 != socket.isL2()) {
                Logger2.debug(context, "UPMarketNetworkClient", "isL2 not same, socket will be switched !");
                socket.close();
            } else {
                if (TextUtils.equals(token, socket.getToken())) {
                    return;
                }
                Logger2.debug(context, "UPMarketNetworkClient", "token not same, socket will be switched !");
                socket.close();
            }
        }
        socket = new SocketConnection(this.context, isL2, token, this);
        socket.connect();
    }

    public void send(MarketRequest request, boolean fromHttp) {
        // With no network available, the request fails at once with error code -2 and nothing is
        // sent.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            onRequestError(request, -2, null);
            return;
        }
        if (fromHttp) { // 通过HTTP发送给后台
            httpExecutor.submit(request);
        } else {
            // A socket created lazily here is non-L2 with a null token. A later connect(false,
            // null) keeps it, while any other mode or token replaces it.
            if (socket == null) {
                socket = new SocketConnection(this.context, false, null, this);
                socket.connect();
            }
            socket.enqueue(request);
        }
    }

    /**
     * Writes on the caller's thread, without the reconnect step that enqueue gets, and does
     * nothing before a socket exists.
     */
    public void sendOverSocket(MarketRequest request) {
        if (socket != null) {
            socket.sendRequest(request);
        }
    }

    @Override
    public void onSocketConnected(SocketConnection socket) {
        if (listener != null) {
            listener.onConnectionChanged(socket.isL2());
        }
    }

    @Override
    public void onSocketConnectFailed(MarketRequest request) {
        Logger2.warn(context, "UPMarketNetworkClient", "socket connect failed, send with HTTP !");
        httpExecutor.submit(request);
    }

    @Override
    public void onSocketSendFailed(MarketRequest request) {
        Logger2.warn(context, "UPMarketNetworkClient", "socket send failed, send with HTTP !");
        httpExecutor.submit(request);
    }

    @Override
    public void onPacket(BasePacket packet) {
        // 只处理函数名与该协议一致的推送包
        HqProxyAgent.LoginCall q = new HqProxyAgent.LoginCall(context, null, null);
        // Of the packets that match no pending request, only those whose function name equals the
        // login call's are handled. Such a packet is parsed with request type 1 and delivered as
        // the response to a new request wrapping that call; other unmatched packets are ignored.
        if (q.getFuncName().equals(packet.sFuncName)) {
            onResponse(new MarketRequest(q), PacketCodec.parseResponse(packet, 1));
        }
    }

    @Override
    public void onResponse(MarketRequest request, CallResult response) {
        // A null response and a failed result both become error -3; a failed result also carries
        // response.error as the cause.
        if (response == null) {
            onRequestError(request, -3, null);
        } else {
            if (response.isSuccess()) {
                if (listener != null) {
                    listener.onSuccess(request, response);
                }
            } else {
                onRequestError(request, -3, response.error);
            }
        }
    }

    @Override
    public void onRequestError(MarketRequest request, int errCode, Throwable e) {
        if (listener != null) {
            listener.onFailure(request, errCode, e);
        }
    }
}
