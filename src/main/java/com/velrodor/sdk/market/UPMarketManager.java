/*
 * Offers static entry points that forward market requests to MarketClient and hold no state of
 * their own. The two login methods call MarketClient.connect. Each data request calls
 * MarketClient.fetchData with the caller's Context, a UPMarketParam, the callback and a fixed
 * integer that is the only difference between the methods. getMarketTradePeriod returns
 * MarketClient.getCachedData synchronously, with no callback.
 */
package com.velrodor.sdk.market;

import android.content.Context;

import com.velrodor.sdk.market.request.MarketClient;

/**
 * 行情管理类
 */
public final class UPMarketManager {

    /**
     * 请求用户登录
     */
    public static void userLogin(Context context, String code, String channel, String deviceId, boolean isTourists) {
        // Passes every argument unchanged to MarketClient.connect.
        MarketClient.connect(context, code, channel, deviceId, isTourists);
    }
    /**
     * 退出登录
     */
    public static void userLogout(Context context) {
        // Logout goes through the same connect call, with null code, channel and deviceId and
        // isTourists set to false; what that does is decided inside MarketClient.
        MarketClient.connect(context, null, null, null, false);
    }

    /**
     * 请求市场状态
     */
    public static void requestMarketStatus(Context context, int setCode, UPMarketCallback callback) {
        // The only method here that builds its own UPMarketParam. It takes the set code and passes
        // null as the second constructor argument.
        MarketClient.fetchData(context, 2, new UPMarketParam(setCode, null),
                callback);
    }

    /**
     * 按分类请求行情
     */
    public static void requestStockByType(Context context, UPMarketParam param, UPMarketCallback callback) {
        // Across these wrappers the integers passed are 2, 4 to 9 and 12 to 23, each used once; 3,
        // 10 and 11 do not appear. A new wrapper that must not collide with these needs a value
        // outside that set.
        MarketClient.fetchData(context, 4, param, callback);
    }

    /**
     * 请求板块成分股
     */
    public static void requestStockByBlock(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 5, param, callback);
    }

    /**
     * 请求个股所属板块
     */
    public static void requestBlockByStock(Context context, UPMarketParam param, UPMarketCallback callback) {
        // This is the reverse of requestStockByBlock: that method asks for the stocks in a block
        // with 5, while this one asks for the blocks a stock belongs to with 23.
        MarketClient.fetchData(context, 23, param, callback);
    }


    /**
     * 请求行情报价
     */
    public static void requestStockHq(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 6, param, callback);
    }

    /**
     * 请求Tick数据
     */
    public static void requestStockTickData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 7, param, callback);
    }

    /**
     * 请求成交明细
     */
    public static void requestStockTransData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 8, param, callback);
    }

    /**
     * 请求分时数据
     */
    public static void requestStockMinuteData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 9, param, callback);
    }

    /**
     * 请求K线数据
     */
    public static void requestStockKLineData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 12, param, callback);
    }

    /**
     * 请求个股资金流向
     */
    public static void requestStockMoneyFlowData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 13, param, callback);
    }

    /**
     * 请求资金流向排行
     */
    public static void requestStockMoneyRankData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 14, param, callback);
    }

    /**
     * 请求委托队列
     */
    public static void requestStockOrderQueueData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 15, param, callback);
    }

    /**
     * 请求分价数据
     */
    public static void requestStockPriceOrderData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 16, param, callback);
    }

    /**
     * 请求L2池数据
     */
    public static void requestL2PoolData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 17, param, callback);
    }

    /**
     * 请求DDE数据
     */
    public static void requestStockDDEData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 18, param, callback);
    }

    /**
     * 请求指标数据
     */
    public static void requestStockIndexData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 19, param, callback);
    }

    /**
     * 请求指数成分股
     */
    public static void requestIndexStockList(Context context, UPMarketParam param, UPMarketCallback callback) {
        // Index constituents use 22, separate from the block constituents that requestStockByBlock
        // asks for with 5.
        MarketClient.fetchData(context, 22, param, callback);
    }


    /**
     * 请求经纪队列
     */
    public static void requestStockBrokerQueueData(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 20, param, callback);
    }

    /**
     * 请求AH股列表
     */
    public static void requestAHStockList(Context context, UPMarketParam param, UPMarketCallback callback) {
        MarketClient.fetchData(context, 21, param, callback);
    }

    /**
     * 获取交易时间段
     * @param setCode 市场
     * @return 交易时间段
     */
    public static short[][] getMarketTradePeriod(int setCode) {
        // Takes no Context and no callback and hands back MarketClient's short[][] as is; the
        // result is whatever getCachedData holds for that set code at call time.
        return MarketClient.getCachedData(setCode);
    }


}
