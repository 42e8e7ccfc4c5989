/*
 * Refreshes the status of each market type on demand. update posts a check to the looper's
 * handler. The check asks the market client again only when no request for that type is pending
 * and the cache's remaining lifetime has run out. A successful reply stamps the cache with a fresh
 * expiry. Together, the in-flight set and the cache make repeated calls cheap.
 */
package com.velrodor.sdk.market.request.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.request.MarketCache;
import com.velrodor.sdk.market.request.MarketClient;

/**
 * Keeps each market type's status fresh: when its cached status has expired, asks the quote servant
 * again and keeps the answer for a minute.
 */
public final class SubscriptionManager {

    /**
     * Expiry in milliseconds that a type gets after a successful reply: 60 000 ms is one minute.
     */
    private static final long STATUS_TTL = 60_000;

    private final Context context;
    private final Handler handler;
    /**
     * Types with a request in flight. A type is put here before fetchData and deleted on its
     * reply, whatever the outcome.
     */
    private final android.util.SparseBooleanArray asking = new android.util.SparseBooleanArray();

    public SubscriptionManager(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
    }

    public void update(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: a type answered 20 s ago still has remaining time above zero, so
                // nothing is sent. A type already being asked is also skipped, so several updates
                // in a row send one request.
                if (asking.get(type) || MarketCache.getRemaining(type) > 0) {
                    return;
                }
                asking.put(type, true);
                MarketClient.fetchData(context, 2, new UPMarketParam(type, null), new UPMarketCallback() {
                    @Override
                    public void onResponse(UPMarketResponse response) {
                        // Cleared on failure too, so the next update after a failed reply tries
                        // again.
                        asking.delete(type);
                        if (response.isSuccessful()) {
                            // Only a successful reply renews the expiry; after a failure the type
                            // stays expired.
                            MarketCache.putExpire(type, STATUS_TTL);
                        }
                    }
                });
            }
        });
    }
}
