package com.velrodor.sdk.market.network;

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
        com.tormetra.a.d response = com.tormetra.a.b.a(executor.context).a(request.proxy);
        if (response != null && response.b != null) {
            com.tormetra.wup.a wupResponse = response.b;
            if (wupResponse.b() == 103) {
                try {
                    wupResponse.a(PacketCipher.decrypt(wupResponse.c()));
                    response = com.tormetra.a.d.a(request.proxy.b(wupResponse), wupResponse);
                } catch (Exception e) {
                    Logger2.error(executor.context, "UPMarketHttpNetwork", e.getMessage());
                    response = null;
                }
            }
        }
        if (executor.callback != null) {
            executor.callback.onResponse(request, response);
        }
    }
}
