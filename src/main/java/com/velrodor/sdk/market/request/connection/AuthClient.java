package com.velrodor.sdk.market.request.connection;

import android.content.Context;
import android.text.TextUtils;

import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.velrodor.sdk.market.request.MarketClient;
import com.velrodor.sdk.market.request.MarketService;
import com.velrodor.sdk.market.request.RequestBuilder;

import java.nio.charset.StandardCharsets;

/**
 * The quote session's login: sends the user's code to the quote servant and, on its reply, has the
 * socket reopened with the token it gives (the level-2 socket for a user whose session holds level-2
 * rights, as MarketSessionManager passes LoginSession.isValid, and whom the servant grants them). With no
 * user (logout) the socket is reopened without a token.
 */
public final class AuthClient {

    private final Context context;
    private final MarketService.MarketListener listener;
    private boolean level2Rights;

    public AuthClient(Context context, MarketService.MarketListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connect(String userCode, String channel, String deviceId, boolean hasLevel2Rights) {
        level2Rights = hasLevel2Rights;
        if (TextUtils.isEmpty(userCode)) {
            listener.onResult(false, null);
            return;
        }
        byte[] token = (channel == null ? "" : channel).concat(":").concat(deviceId == null ? "" : deviceId)
                .getBytes(StandardCharsets.UTF_8);
        MarketClient.send(context, RequestBuilder.userLogin(context, userCode.getBytes(StandardCharsets.UTF_8), token, null));
    }

    public void disconnect() {
        level2Rights = false;
    }

    /** The login reply (null when the login failed). */
    public void send(HqProxyAgent.ProxyRequest reply) {
        if (reply == null || reply.ret != 0 || reply.rsp == null || reply.rsp.iRet != 0) {
            listener.onResult(false, null);
        } else {
            listener.onResult(level2Rights && reply.rsp.bL2, reply.rsp.sToken);
        }
    }
}
