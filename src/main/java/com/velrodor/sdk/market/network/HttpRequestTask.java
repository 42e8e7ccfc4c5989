/*
 * Runs one market request over HTTP on an executor thread and reports the result to the executor's
 * callback. It calls the request's proxy through HttpCaller. When the reply has packet type 103,
 * it passes the body through PacketCipher.decrypt and decodes the reply again through the proxy
 * before handing it on.
 */
package com.velrodor.sdk.market.network;

import com.tormetra.a.CallResult;
import com.tormetra.a.HttpCaller;
import com.tormetra.wup.WupReply;
import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.market.request.MarketRequest;
import com.velrodor.sdk.market.util.PacketCipher;

/**
 * 处理HTTP请求的任务类
 */
class HttpRequestTask implements Runnable {

    final RequestExecutor executor;
    final MarketRequest request;

    HttpRequestTask(RequestExecutor executor, MarketRequest request) {
        this.executor = executor;
        this.request = request;
    }

    @Override
    public void run() {
        CallResult response = HttpCaller.getInstance(executor.context).execute(request.proxy);
        if (response != null && response.reply != null) {
            WupReply wupResponse = response.reply;
            if (wupResponse.getPacketType() == 103) {
                try {
                    wupResponse.setBody(PacketCipher.decrypt(wupResponse.getBody()));
                    response = CallResult.of(request.proxy.decode(wupResponse), wupResponse);
                } catch (Exception e) {
                    Logger2.error(executor.context, "UPMarketHttpNetwork", e.getMessage());
                    // A decrypt or decode failure becomes a null response, which
                    // MarketNetworkClient.onResponse turns into error code -3.
                    response = null;
                }
            }
        }
        if (executor.callback != null) {
            executor.callback.onResponse(request, response);
        }
    }
}
