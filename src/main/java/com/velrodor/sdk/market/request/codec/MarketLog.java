/*
 * Static helpers that write a log line to Logger2 under the fixed "UPMarketSDK" tag, made of the
 * caller's tag plus, when present, the request's text in brackets.
 */
package com.velrodor.sdk.market.request.codec;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.market.request.MarketRequest;

public final class MarketLog {

    /**
     * Logs at debug level; a null request or an empty toString result logs the tag alone,
     * otherwise the output is "tag [request text]".
     */
    public static void logInfo(Context context, String tag, MarketRequest request) {
        String requestInfo = request != null ? request.toString() : null;
        if (TextUtils.isEmpty(requestInfo)) {
            Logger2.debug(context, "UPMarketSDK", tag);
        } else {
            Logger2.debug(context, "UPMarketSDK", tag + " [" + requestInfo + "]");
        }
    }

    /**
     * Same message shape as logInfo, written at error level.
     */
    public static void logDebug(Context context, String tag, MarketRequest request) {
        String requestInfo = request != null ? request.toString() : null;
        if (TextUtils.isEmpty(requestInfo)) {
            Logger2.error(context, "UPMarketSDK", tag);
        } else {
            Logger2.error(context, "UPMarketSDK", tag + " [" + requestInfo + "]");
        }
    }
}
