/*
 * Static facade over StockManager with no state of its own. Its methods fetch the instance for the
 * given context through getInstance and delegate one call to it.
 */
package com.velrodor.third.manager.export;

import android.content.Context;

import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.meizu.IUpMzAccountAssist;

import java.util.List;

/**
 * 证券工具管理类
 */
public class UPStockManager {
    /**
     * Later calls obtain the same manager the same way, through getInstance with a context.
     */
    public static void init(Context context) {
        StockManager.getInstance(context).init();
    }

    public static void startUPStock(Context context, String url) {
        StockManager.getInstance(context).handleUrl(url);
    }

    /**
     * isLoginBg and isSyncServer pass to getOptional unchanged; results arrive on optionalCallback.
     */
    public static void getUserOptionals(Context context, boolean isLoginBg, boolean isSyncServer,
            UPStockOptionalCallback optionalCallback) {
        StockManager.getInstance(context).getOptional(isLoginBg, isSyncServer, optionalCallback);
    }

    /**
     * Requests market data for the given watch-list entries; results go to UP_market_callback as a
     * list, or null on failure.
     */
    public static void getMarketData(Context context, List<UPOptional> optionals, UPStockMarketCallback UP_market_callback) {
        StockManager.getInstance(context).queryMarket(optionals, UP_market_callback);
    }

    public static void setAccoutAssist(Context context, IUpMzAccountAssist accountAssist) {
        StockManager.getInstance(context).setAuthAssist(accountAssist);
    }

    public static void setLogout(Context context) {
        StockManager.getInstance(context).logout();
    }

    /**
     * Passes false to release; it is the only release call made from this class.
     */
    public static void destroy(Context context) {
        StockManager.getInstance(context).release(false);
    }

    /**
     * Stores uid through setUid; getNewsFragment returns getUid.
     */
    public static void setNewsFragment(Context context, String uid) {
        StockManager.getInstance(context).setUid(uid);
    }

    public static String getNewsFragment(Context context) {
        return StockManager.getInstance(context).getUid();
    }

    /**
     * UPStockLoginActivity calls this from its onDestroy.
     */
    public static void clearCallback(Context context) {
        StockManager.getInstance(context).clearCallbacks();
    }

    public static void startUPStock(Context context, int url , String str) {

    }

}
