/*
 * Turns protocol response objects from the proxy and index agents into UPMarketResponse results
 * for the originating MarketRequest. Each parser follows the same path: a null rsp body means the
 * call failed, so it logs the returned ret value at debug level and returns a response with code
 * -3. Otherwise it logs success and hands the relevant payload fields to MarketDataMapper.convert,
 * storing the result on a fresh response. Stock base info is the exception: it writes into
 * MarketCache and carries no data on the returned response.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;

import com.tormetra.protocol.HQSys.HStockBaseInfo;
import com.tormetra.protocol.HQSys.HType2StockRsp;
import com.tormetra.protocol.HQSys.HqIndexAgent;
import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.velrodor.sdk.market.UPMarketResponse;
import com.velrodor.sdk.market.request.codec.MarketDataMapper;
import com.velrodor.sdk.market.request.codec.MarketLog;

/**
 * 行情协议响应解析类
 *
 */
final class MarketResponseParser {

    /**
     * Market status is built from two fields together, the market time and the per-type status
     * vector, and stored as a single status object.
     */
    static UPMarketResponse parseMarketStatus(Context context, MarketRequest request, HqProxyAgent.MarketStatusResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseMarketStatusRsp--- failed: _ret=" + response.ret, request);
            // -3 is the shared failure code across these parsers; the raw ret value appears only
            // in the log, not in the response.
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseMarketStatusRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setMarketStatusData(MarketDataMapper.convert(response.rsp.lMarketTime, response.rsp.vTypeStatus));
        return marketResponse;
    }

    /**
     * Succeeds without attaching data: each stock record is converted and cached, and callers read
     * the base info from MarketCache afterwards.
     */
    static UPMarketResponse parseStockBaseInfo(Context context, MarketRequest request, HqProxyAgent.StockBaseInfoResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockBaseInfoRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockBaseInfoRsp--- success", request);
        // A null or empty vector still returns a success response, just with nothing cached.
        if (response.rsp.vStockInfo != null && response.rsp.vStockInfo.length > 0) {
            for (HStockBaseInfo stockInfo : response.rsp.vStockInfo) {
                MarketCache.putModel(MarketDataMapper.convert(stockInfo));
            }
        }
        return new UPMarketResponse(request);
    }

    /**
     * The vStock vector is passed through whole; any null handling is left to the mapper.
     */
    static UPMarketResponse parseType2Stock(Context context, MarketRequest request, HqProxyAgent.Type2StockResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseType2StockRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseType2StockRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setDataList(MarketDataMapper.convert(response.rsp.vStock));
        return marketResponse;
    }

    /**
     * The server returns a map of block code to stock list, but only the entry for the request's
     * first code is read.
     */
    static UPMarketResponse parseBlock2Stock(Context context, MarketRequest request, HqProxyAgent.Block2StockResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseBlock2StockRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseBlock2StockRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        if (response.rsp.mStockList != null && response.rsp.mStockList.size() > 0) {
            // Looks up by request.param.getCode(0); a code absent from the map leaves the success
            // response with no data list.
            HType2StockRsp stockRsp = response.rsp.mStockList.get(request.param.getCode(0));
            if (stockRsp != null) {
                marketResponse.setDataList(MarketDataMapper.convert(stockRsp.vStock));
            }
        }
        return marketResponse;
    }

    /**
     * The block vector listing the blocks that contain the requested stocks becomes the response's
     * data list.
     */
    static UPMarketResponse parseStock2Block(Context context, MarketRequest request, HqProxyAgent.Stock2BlockResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStock2BlockRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStock2BlockRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setDataList(MarketDataMapper.convert(response.rsp.vBlock));
        return marketResponse;
    }

    /**
     * Quote rows map to the generic data list, the same setter used for stock and block lists.
     */
    static UPMarketResponse parseStockHq(Context context, MarketRequest request, HqProxyAgent.StockHqResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockHqRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockHqRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setDataList(MarketDataMapper.convert(response.rsp.vStockHq));
        return marketResponse;
    }

    /**
     * Tick records go to their own tick list rather than the generic data list.
     */
    static UPMarketResponse parseStockTickData(Context context, MarketRequest request, HqProxyAgent.StockTickDataResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockTickDataRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockTickDataRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setTickDataList(MarketDataMapper.convert(response.rsp.vTickData));
        return marketResponse;
    }

    /**
     * Transaction records are stored with setTransDataList.
     */
    static UPMarketResponse parseStockTransData(Context context, MarketRequest request, HqProxyAgent.StockTransDataResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockTransDataRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockTransDataRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setTransDataList(MarketDataMapper.convert(response.rsp.vTrans));
        return marketResponse;
    }

    /**
     * The trading date and previous close are passed with the minute rows so the mapper can attach
     * them to the converted data.
     */
    static UPMarketResponse parseStockRtMinuteData(Context context, MarketRequest request, HqProxyAgent.RtMinuteDataResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockRtMinuteDataRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockRtMinuteDataRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setMinuteDataList(MarketDataMapper.convert(response.rsp.iDate, response.rsp.dClose, response.rsp.vRTMinData));
        return marketResponse;
    }

    /**
     * History minutes come as two parallel maps, minute data and close price, which the mapper
     * pairs up instead of using a single date and close.
     */
    static UPMarketResponse parseStockHisMinuteData(Context context, MarketRequest request, HqProxyAgent.HisMinuteDataResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockHisMinuteDataRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockHisMinuteDataRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setMinuteDataList(MarketDataMapper.convert(response.rsp.mMinData, response.rsp.mClose));
        return marketResponse;
    }

    /**
     * Same argument shape as the real-time minute case: date, close and a minute vector.
     */
    static UPMarketResponse parseStockDateMinuteData(Context context, MarketRequest request, HqProxyAgent.DateMinuteDataResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockDateMinuteDataRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockDateMinuteDataRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setMinuteDataList(MarketDataMapper.convert(response.rsp.iDate, response.rsp.dClose, response.rsp.vMinuteData));
        return marketResponse;
    }

    /**
     * K-line bars come from the vAnalyData vector.
     */
    static UPMarketResponse parseStockKLineData(Context context, MarketRequest request, HqProxyAgent.KLineDataResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockKLineDataRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockKLineDataRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setKLineDataList(MarketDataMapper.convert(response.rsp.vAnalyData));
        return marketResponse;
    }

    /**
     * Reuses the quote response type; money flow is taken only from the first quote's stMF, so any
     * extra quotes are ignored.
     */
    static UPMarketResponse parseStockMoneyFlow(Context context, MarketRequest request, HqProxyAgent.StockHqResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockMoneyFlowRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockMoneyFlowRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        // With no quotes the money-flow field stays unset while the response still counts as a
        // success.
        if (response.rsp.vStockHq != null && response.rsp.vStockHq.length > 0) {
            marketResponse.setMoneyFlowData(MarketDataMapper.convert(response.rsp.vStockHq[0].stMF));
        }
        return marketResponse;
    }

    /**
     * The rank list is set only when non-empty, so an empty result and a missing one look the same
     * to callers.
     */
    static UPMarketResponse parseStockMoneyRank(Context context, MarketRequest request, HqProxyAgent.MoneyRankResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockMoneyRankRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockMoneyRankRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        if (response.rsp.vMFlowRank != null && response.rsp.vMFlowRank.length > 0) {
            marketResponse.setMoneyRankDataList(MarketDataMapper.convert(response.rsp.vMFlowRank));
        }
        return marketResponse;
    }

    /**
     * Order-queue rows go to setOrderQueueDataList.
     */
    static UPMarketResponse parseStockOrderQueue(Context context, MarketRequest request, HqProxyAgent.OrderQueueResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockOrderQueueRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockOrderQueueRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setOrderQueueDataList(MarketDataMapper.convert(response.rsp.vOrderData));
        return marketResponse;
    }

    /**
     * Buy and sell order vectors are merged by the mapper into one price-order object.
     */
    static UPMarketResponse parseStockPriceOrder(Context context, MarketRequest request, HqProxyAgent.PriceOrderResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockPriceOrderRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockPriceOrderRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setPriceOrderData(MarketDataMapper.convert(response.rsp.vBuyOrder, response.rsp.vSellOrder));
        return marketResponse;
    }

    /**
     * Monitoring entries from vMonit fill the L2 pool list.
     */
    static UPMarketResponse parseL2Pool(Context context, MarketRequest request, HqProxyAgent.L2PoolResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseL2PoolRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseL2PoolRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setL2PoolDataList(MarketDataMapper.convert(response.rsp.vMonit));
        return marketResponse;
    }

    /**
     * Rows from vDDZData fill the DDE list.
     */
    static UPMarketResponse parseStockDDE(Context context, MarketRequest request, HqProxyAgent.StockDDEResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockDDERsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockDDERsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setDDEDataList(MarketDataMapper.convert(response.rsp.vDDZData));
        return marketResponse;
    }

    /**
     * Index data comes from the index agent; the request's type is passed along because the mapper
     * needs it to interpret the rows.
     */
    static UPMarketResponse parseStockIndex(Context context, MarketRequest request, HqIndexAgent.StockIndexResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockIndexRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockIndexRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setIndexDataList(MarketDataMapper.convert(request.param.getType(), response.rsp.vData));
        return marketResponse;
    }

    /**
     * The index-to-stock map is converted with the request type, as in the index data case.
     */
    static UPMarketResponse parseIndexStockList(Context context, MarketRequest request, HqIndexAgent.IndexStockListResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseIndexStockListRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseIndexStockListRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setIndexStockList(MarketDataMapper.convert(request.param.getType(), response.rsp.mData));
        return marketResponse;
    }

    /**
     * The broker queue is a single object, not a list.
     */
    static UPMarketResponse parseStockBrokerQueue(Context context, MarketRequest request, HqProxyAgent.BrokerQueueResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseStockBrokerQueueRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseStockBrokerQueueRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setBrokerQueueData(MarketDataMapper.convert(response.rsp.brokerQueue));
        return marketResponse;
    }

    /**
     * A-H pair rows from vAHStock fill the AH data list.
     */
    static UPMarketResponse parseAHStockList(Context context, MarketRequest request, HqProxyAgent.AHStockListResponse response) {
        if (response.rsp == null) {
            MarketLog.logDebug(context, "---parseAHStockListRsp--- failed: _ret=" + response.ret, request);
            return new UPMarketResponse(request, -3);
        }
        MarketLog.logInfo(context, "---parseAHStockListRsp--- success", request);
        UPMarketResponse marketResponse = new UPMarketResponse(request);
        marketResponse.setAhDataList(MarketDataMapper.convert(response.rsp.vAHStock));
        return marketResponse;
    }
}
