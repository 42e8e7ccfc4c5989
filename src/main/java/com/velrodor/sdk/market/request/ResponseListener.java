/*
 * Callbacks for request results, with an error code on failure, and connection-state changes.
 */
package com.velrodor.sdk.market.request;

import com.tormetra.request.ServantResponse;

public interface ResponseListener {
    void onSuccess(MarketRequest request, ServantResponse response);

    void onFailure(MarketRequest request, int code, Throwable ex);

    void onConnectionChanged(boolean isConnected);
}
