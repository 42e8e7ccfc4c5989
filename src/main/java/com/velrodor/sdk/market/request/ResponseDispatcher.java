/*
 * Turns a servant response into a UPMarketResponse and delivers it on the main thread.
 * dispatchResponse picks the parser by reqType, after casting pResp.data to the struct for that
 * type. Most types are posted at once. List and quote types 4, 5 and 6 first pass through
 * fillMissingData, which fills base info from MarketCache and, for codes not in the cache, issues
 * a type-3 fetch whose RefillCallback posts later. Real-time minute requests that ask for more
 * than one day fetch the earlier days with type 10 and merge them through MinuteMergeCallback
 * before posting. Failures become an error response that is posted the same way.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormetra.request.ServantResponse;
import com.tormetra.protocol.HQSys.HqIndexAgent;
import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.request.codec.MarketLog;
import com.velrodor.sdk.market.model.StockQuote;

import java.util.List;

/**
 * 响应派发器
 */
final class ResponseDispatcher {
    /**
     * Bound to the main Looper, so every callback posted through postResponse runs on the main
     * thread, in the order it was posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Parsing runs on the calling thread; only the callback call is moved to the main thread. Each
     * branch casts pResp.data to the struct expected for that reqType, so a payload of another
     * class throws ClassCastException here.
     */
    static void dispatchResponse(final Context pContext, final MarketRequest pRequest,
                                 final ServantResponse pResp) {
        if (pRequest.reqType == 2) {
            // 注册状态
            HqProxyAgent.MarketStatusResponse marketStatusObj = (HqProxyAgent.MarketStatusResponse) pResp.data;
            UPMarketResponse marketResponse = MarketResponseParser.parseMarketStatus(pContext, pRequest, marketStatusObj);
            postResponse(marketResponse, pRequest.callback);
        } else if (pRequest.reqType == 3) {
            // 盘口基本数据
            HqProxyAgent.StockBaseInfoResponse stockDataObj = (HqProxyAgent.StockBaseInfoResponse) pResp.data;
            UPMarketResponse stockDataResponse = MarketResponseParser.parseStockBaseInfo(pContext, pRequest, stockDataObj);
            postResponse(stockDataResponse, pRequest.callback);
        } else if (pRequest.reqType == 4) {
            // 二级市场股票列表
            HqProxyAgent.Type2StockResponse type2StockRspObj = (HqProxyAgent.Type2StockResponse) pResp.data;
            UPMarketResponse type2StockResponse = MarketResponseParser.parseType2Stock(pContext, pRequest, type2StockRspObj);
            // Types 4, 5 and 6 go through fillMissingData, which can hold back delivery until a
            // base-info fetch finishes.
            fillMissingData(pContext, type2StockResponse, pRequest);
        } else if (pRequest.reqType == 5) {
            // 板块内股票列表
            HqProxyAgent.Block2StockResponse block2StockRspObj = (HqProxyAgent.Block2StockResponse) pResp.data;
            UPMarketResponse block2StockResponse = MarketResponseParser.parseBlock2Stock(pContext, pRequest, block2StockRspObj);
            fillMissingData(pContext, block2StockResponse, pRequest);
        } else if (pRequest.reqType == 23) {
            // 个股所属板块或列表
            HqProxyAgent.Stock2BlockResponse stock2BlockRspObj = (HqProxyAgent.Stock2BlockResponse) pResp.data;
            UPMarketResponse stock2BlockResponse = MarketResponseParser.parseStock2Block(pContext, pRequest, stock2BlockRspObj);
            postResponse(stock2BlockResponse, pRequest.callback);
        } else if (pRequest.reqType == 6) {
            // 逐笔和五档
            HqProxyAgent.StockHqResponse stockhqRspObj = (HqProxyAgent.StockHqResponse) pResp.data;
            UPMarketResponse stockhqResponse = MarketResponseParser.parseStockHq(pContext, pRequest, stockhqRspObj);
            fillMissingData(pContext, stockhqResponse, pRequest);
        } else if (pRequest.reqType == 7) {
            // 分笔
            HqProxyAgent.StockTickDataResponse tickRspObj = (HqProxyAgent.StockTickDataResponse) pResp.data;
            UPMarketResponse tickResponse = MarketResponseParser.parseStockTickData(pContext, pRequest, tickRspObj);
            postResponse(tickResponse, pRequest.callback);
        } else if (pRequest.reqType == 8) {
            // 成交明细
            HqProxyAgent.StockTransDataResponse transDataRspObj = (HqProxyAgent.StockTransDataResponse) pResp.data;
            UPMarketResponse transResponse = MarketResponseParser.parseStockTransData(pContext, pRequest, transDataRspObj);
            postResponse(transResponse, pRequest.callback);
        } else if (pRequest.reqType == 9) {
            // 实时分时
            HqProxyAgent.RtMinuteDataResponse minuteRspObj = (HqProxyAgent.RtMinuteDataResponse) pResp.data;
            UPMarketResponse minuteResponse = MarketResponseParser.parseStockRtMinuteData(pContext, pRequest, minuteRspObj);
            // wantNum counts days and needs a non-null param. A value of 1 or less posts the
            // parsed data as it is. For example, wantNum 3 posts only after a type-10 fetch for 2
            // more days has been merged.
            if (pRequest.param.getWantNum() > 1) {
                fetchMinuteData(pContext, minuteResponse, pRequest);
            } else {
                postResponse(minuteResponse, pRequest.callback);
            }
        } else if (pRequest.reqType == 10) {
            // 历史多日分时
            HqProxyAgent.HisMinuteDataResponse hisMinuteRspObj = (HqProxyAgent.HisMinuteDataResponse) pResp.data;
            UPMarketResponse hisMinuteResponse = MarketResponseParser.parseStockHisMinuteData(pContext, pRequest, hisMinuteRspObj);
            postResponse(hisMinuteResponse, pRequest.callback);
        } else if (pRequest.reqType == 11) {
            // 历史单日分时
            HqProxyAgent.DateMinuteDataResponse dateMinuteRspObj = (HqProxyAgent.DateMinuteDataResponse) pResp.data;
            UPMarketResponse dateMinuteResponse = MarketResponseParser.parseStockDateMinuteData(pContext, pRequest, dateMinuteRspObj);
            postResponse(dateMinuteResponse, pRequest.callback);
        } else if (pRequest.reqType == 12) {
            // K线
            HqProxyAgent.KLineDataResponse klineRspObj = (HqProxyAgent.KLineDataResponse) pResp.data;
            UPMarketResponse klineResponse = MarketResponseParser.parseStockKLineData(pContext, pRequest, klineRspObj);
            postResponse(klineResponse, pRequest.callback);
        } else if (pRequest.reqType == 13) {
            // 资金流向
            HqProxyAgent.StockHqResponse stockhqRspObj = (HqProxyAgent.StockHqResponse) pResp.data;
            // Reuses the StockHqResponse struct of type 6 but parses it as money flow.
            UPMarketResponse stockhqResponse = MarketResponseParser.parseStockMoneyFlow(pContext, pRequest, stockhqRspObj);
            postResponse(stockhqResponse, pRequest.callback);
        } else if (pRequest.reqType == 14) {
            // 资金流向排行榜
            HqProxyAgent.MoneyRankResponse moneyListObj = (HqProxyAgent.MoneyRankResponse) pResp.data;
            UPMarketResponse moneyListResponse = MarketResponseParser.parseStockMoneyRank(pContext, pRequest, moneyListObj);
            postResponse(moneyListResponse, pRequest.callback);
        } else if (pRequest.reqType == 15) {
            // 排队买卖
            HqProxyAgent.OrderQueueResponse orderQueueObj = (HqProxyAgent.OrderQueueResponse) pResp.data;
            UPMarketResponse orderQueueResponse = MarketResponseParser.parseStockOrderQueue(pContext, pRequest, orderQueueObj);
            postResponse(orderQueueResponse, pRequest.callback);
        } else if (pRequest.reqType == 16) {
            // 同价委买委卖
            HqProxyAgent.PriceOrderResponse priceOrderObj = (HqProxyAgent.PriceOrderResponse) pResp.data;
            UPMarketResponse priceOrderResponse = MarketResponseParser.parseStockPriceOrder(pContext, pRequest, priceOrderObj);
            postResponse(priceOrderResponse, pRequest.callback);
        } else if (pRequest.reqType == 17) {
            // 二级市场（沪深）L2深度委托增量数据
            HqProxyAgent.L2PoolResponse szfyComRspObj = (HqProxyAgent.L2PoolResponse) pResp.data;
            UPMarketResponse szfyComResponse = MarketResponseParser.parseL2Pool(pContext, pRequest, szfyComRspObj);
            postResponse(szfyComResponse, pRequest.callback);
        } else if (pRequest.reqType == 18) {
            // 主力动向
            HqProxyAgent.StockDDEResponse sddzRspObj = (HqProxyAgent.StockDDEResponse) pResp.data;
            UPMarketResponse sddzResponse = MarketResponseParser.parseStockDDE(pContext, pRequest, sddzRspObj);
            postResponse(sddzResponse, pRequest.callback);
        } else if (pRequest.reqType == 19) {
            // 大盘快照
            HqIndexAgent.StockIndexResponse indexRspObj = (HqIndexAgent.StockIndexResponse) pResp.data;
            UPMarketResponse indexResponse = MarketResponseParser.parseStockIndex(pContext, pRequest, indexRspObj);
            postResponse(indexResponse, pRequest.callback);
        } else if (pRequest.reqType == 22) {
            // 大盘历史快照
            HqIndexAgent.IndexStockListResponse indexDateRspObj = (HqIndexAgent.IndexStockListResponse) pResp.data;
            UPMarketResponse indexDateResponse = MarketResponseParser.parseIndexStockList(pContext, pRequest, indexDateRspObj);
            postResponse(indexDateResponse, pRequest.callback);
        } else if (pRequest.reqType == 20) {
            // 经纪队列
            HqProxyAgent.BrokerQueueResponse brkRspObj = (HqProxyAgent.BrokerQueueResponse) pResp.data;
            UPMarketResponse brkResponse = MarketResponseParser.parseStockBrokerQueue(pContext, pRequest, brkRspObj);
            postResponse(brkResponse, pRequest.callback);
        } else if (pRequest.reqType == 21) {
            // AH股列表
            HqProxyAgent.AHStockListResponse ahListRspObj = (HqProxyAgent.AHStockListResponse) pResp.data;
            UPMarketResponse ahListResponse = MarketResponseParser.parseAHStockList(pContext, pRequest, ahListRspObj);
            postResponse(ahListResponse, pRequest.callback);
        } else {
            // An unknown reqType throws instead of dropping the callback without a word.
            throw new RuntimeException("reqType mismatch, reqType=" + pRequest.reqType);
        }
    }

    static void dispatchFailure(Context pContext, MarketRequest pRequest, int pErrCode, Throwable pError) {
        // The error message only goes to the log; the callback sees just the error code, inside a
        // response built from the request.
        String errInfo = pError != null ? ", error=" + pError.getMessage() : "";
        MarketLog.logDebug(pContext, "---onFailure---: errCode=" + pErrCode + errInfo, pRequest);
        UPMarketResponse marketResponse = new UPMarketResponse(pRequest, pErrCode);
        postResponse(marketResponse, pRequest.callback);
    }

    /**
     * 将结果派发至主线程
     */
    static void postResponse(UPMarketResponse pResp, UPMarketCallback pCallback) {
        // With a null callback the result is dropped and nothing is posted.
        if (pCallback != null) {
            mainHandler.post(new CallbackRunnable(pCallback, pResp));
        }
    }

    /**
     * 若有需要，对缺失行情数据进行重新补查
     */
    private static void fillMissingData(final Context pContext, final UPMarketResponse pResp,
                                        final MarketRequest pRequest) {
        UPMarketParam missingParam = null;
        // Data level 2 skips base-info completion. Any other level scans the list, which needs a
        // non-null param.
        if (pRequest.param.getDataLevel() != 2) {
            missingParam = collectMissingParams(pResp.getDataList(), pRequest.param);
        }
        // A null result means nothing was missing (or the data level was 2), so the response is
        // delivered now; otherwise delivery waits for the refill fetch.
        if (missingParam == null) {
            postResponse(pResp, pRequest.callback);
        } else {
            requestMissingData(pContext, missingParam, pResp, pRequest);
        }
    }

    private static void requestMissingData(final Context pContext, final UPMarketParam pMissingParam,
                                           final UPMarketResponse pResp, final MarketRequest pRequest) {
        // Type 3 is the base-info request. Its RefillCallback fills the same response from the
        // cache and posts it even if the fetch fails.
        MarketClient.fetchData(pContext, 3, pMissingParam, new RefillCallback(pResp, pRequest));
    }

    /**
     * 用缓存的基本信息补全行情数据，并收集缓存中没有的代码
     */
    static UPMarketParam collectMissingParams(List<UPMarketData> pDataList, UPMarketParam pRequestParam) {
        // Stays null until the first code that is not in the cache, so a null return means every
        // entry with a code was filled, or the list was null or empty.
        UPMarketParam retParam = null;
        if (pDataList != null && !pDataList.isEmpty()) {
            for (UPMarketData data : pDataList) {
                // Entries without a code can't be looked up and are left untouched.
                if (TextUtils.isEmpty(data.code)) {
                    continue;
                }
                StockQuote stock = MarketCache.getModel(data.setCode, data.code);
                if (stock != null) {
                    applyBaseInfo(data, stock);
                } else {
                    if (retParam == null) {
                        retParam = new UPMarketParam();
                        // The follow-up request takes the original forced-HTTP setting and servant
                        // name, so it uses the same transport.
                        retParam.setForceHttp(pRequestParam.isForceHttp(), pRequestParam.getForceHttpServantName());
                    }
                    // Duplicates are not filtered, so a code that appears twice is added twice.
                    retParam.add(data.setCode, data.code);
                }
            }
        }
        return retParam;
    }

    /**
     * 将缓存的基本信息转化为输出结果
     */
    private static void applyBaseInfo(UPMarketData pData, StockQuote pBaseInfo) {
        if (pBaseInfo == null) {
            return;
        }
        // A name already set by the quote response is kept; the cached name only fills a blank.
        if (TextUtils.isEmpty(pData.name)) {
            pData.name = pBaseInfo.name;
        }
        pData.category = pBaseInfo.count;
        pData.netValue = pBaseInfo.price;
        pData.coinType = pBaseInfo.tradeStatus;
        // Divides only by a non-zero value; otherwise peRatio keeps its earlier value. For
        // example, nowPrice 12 and preClose 4 give 3.
        if (pBaseInfo.preClose != 0) {
            pData.peRatio = pData.nowPrice / pBaseInfo.preClose;
        }
        if (pBaseInfo.price != 0) {
            // Same zero guard: nowPrice 10 over price 5 gives 2.
            pData.pbRatio = pData.nowPrice / pBaseInfo.price;
        }
        pData.totalStocks = pBaseInfo.high;
        pData.circulationStocks = pBaseInfo.low;
        // Share count times the current price, so high 1000 and nowPrice 10 give 10000.
        pData.totalMarketValue = pBaseInfo.high * pData.nowPrice;
        pData.circulationMarketValue = pBaseInfo.low * pData.nowPrice;
        pData.hasMarginMark = pBaseInfo.isIndex;
        pData.hasSecuritiesMark = pBaseInfo.isSuspended;
    }

    private static void fetchMinuteData(final Context pContext, final UPMarketResponse pResp,
                                        final MarketRequest pRequest) {
        // MinuteMergeCallback later prepends to this same list, so the merge changes pResp in
        // place.
        final List<UPMarketMinuteData> oldDataList = pResp.getMinuteDataList();
        // With no minute entry there is no date to anchor the earlier fetch on, so the response is
        // posted at once.
        if (oldDataList == null || oldDataList.isEmpty()) {
            postResponse(pResp, pRequest.callback);
        } else {
            // Only the first code of the original request is carried over; no other fields of the
            // original param are copied.
            UPMarketParam fetchMoreParam = new UPMarketParam(pRequest.param.getSetCode(0), pRequest.param.getCode(0));
            UPMarketMinuteData marketMinuteData = oldDataList.get(0);
            // The date of the first minute entry anchors the history fetch.
            fetchMoreParam.setDate(marketMinuteData.date);
            // One day is already held, so the fetch asks for the rest: wantNum 3 becomes 2.
            fetchMoreParam.setWantNum(pRequest.param.getWantNum() - 1);
            // Type 10 is the multi-day history minute request; its callback merges the data and
            // posts to the original callback.
            MarketClient.fetchData(pContext, 10, fetchMoreParam,
                    new MinuteMergeCallback(oldDataList, pResp, pRequest));
        }
    }
}
