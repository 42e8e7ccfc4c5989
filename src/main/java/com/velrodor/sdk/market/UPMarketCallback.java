package com.velrodor.sdk.market;

/** Receives the reply of a quote request, on the main thread. */
public interface UPMarketCallback {
    void onResponse(UPMarketResponse response);
}
