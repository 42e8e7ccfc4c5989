/*
 * Turns a request type code and its parameters into a MarketRequest by choosing the matching
 * RequestBuilder method, and for some types rewrites the parameters first. The two public methods
 * both build through buildRequest, then set either the tag or the sequence number on the result.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.request.codec.RequestHeaders;

/**
 * 请求实例工厂
 */
public final class RequestFactory {

    /**
     * 根据请求类型，创建请求实例
     */
    static MarketRequest buildRequest(Context pContext, int pReqType, UPMarketParam pParam, UPMarketCallback pCallback) {
        if (pReqType == 2) {
            // Register status uses only the market code of the first param entry.
            return RequestBuilder.regStatus(pContext, pParam.getSetCode(0), pCallback);
        } else if (pReqType == 3) {
            return RequestBuilder.stockBaseInfo(pContext, pParam, pCallback);
        } else if (pReqType == 4) {
            // A list type that has a servant name in RequestHeaders is sent as a block-constituent
            // query instead of a plain list.
            String subServant = RequestHeaders.getServantName(pParam.getType());
            if (TextUtils.isEmpty(subServant)) {
                return RequestBuilder.type2StockSimple(pContext, pParam, pCallback);
            } else {
                // 有对应服务名时改为板块成分请求
                int blockSetCode = RequestHeaders.resolveTypeCode(pParam.getType(), pParam.getSetCode(0));
                // The caller's param object is changed in place: all entries are cleared and
                // replaced by one entry that pairs the resolved block market code with the servant
                // name in the code slot.
                pParam.clear();
                pParam.add(blockSetCode, subServant);
                return RequestBuilder.block2Stock(pContext, pParam, pCallback);
            }
        } else if (pReqType == 5) {
            return RequestBuilder.block2Stock(pContext, pParam, pCallback);
        } else if (pReqType == 23) {
            return RequestBuilder.stock2Block(pContext, pParam, pCallback);
        } else if (pReqType == 6) {
            return RequestBuilder.stockHq(pContext, pParam, pCallback);
        } else if (pReqType == 7) {
            return RequestBuilder.tickData(pContext, pParam, pCallback);
        } else if (pReqType == 8) {
            return RequestBuilder.transData(pContext, pParam, pCallback);
        } else if (pReqType == 9) {
            // A positive date selects the single-day history query, and zero or a negative date
            // keeps the real-time query. For example, date 0 goes to rtMinData.
            if (pParam.getDate() > 0) {
                return RequestBuilder.hisMinute(pContext, pParam, pCallback);
            } else {
                return RequestBuilder.rtMinData(pContext, pParam, pCallback);
            }
        } else if (pReqType == 10) {
            // Type 10 builds the multi-day batch, while 11 uses the same single-day builder as a
            // dated type 9.
            return RequestBuilder.hisMinBatch(pContext, pParam, pCallback);
        } else if (pReqType == 11) {
            return RequestBuilder.hisMinute(pContext, pParam, pCallback);
        } else if (pReqType == 12) {
            return RequestBuilder.kLineData(pContext, pParam, pCallback);
        } else if (pReqType == 13) {
            // Type 13 builds a single-stock quote request, which the dispatcher parses as money
            // flow.
            return RequestBuilder.stockHqSingle(pContext, pParam, pCallback);
        } else if (pReqType == 14) {
            return RequestBuilder.moneyFlowRank(pContext, pParam, pCallback);
        } else if (pReqType == 15) {
            return RequestBuilder.orderQueue(pContext, pParam, pCallback);
        } else if (pReqType == 16) {
            return RequestBuilder.priceOrder(pContext, pParam, pCallback);
        } else if (pReqType == 17) {
            return RequestBuilder.szfyCom(pContext, pParam, pCallback);
        } else if (pReqType == 18) {
            return RequestBuilder.stockDdz(pContext, pParam, pCallback);
        } else if (pReqType == 19) {
            // Index queries are forced onto HTTP with no servant name, and the flag is set on the
            // caller's param object.
            pParam.setForceHttp(true, null);
            return RequestBuilder.indexByInterval(pContext, pParam, pCallback);
        } else if (pReqType == 22) {
            pParam.setForceHttp(true, null);
            return RequestBuilder.indexByDate(pContext, pParam, pCallback);
        } else if (pReqType == 20) {
            return RequestBuilder.brokerQueue(pContext, pParam, pCallback);
        } else if (pReqType == 21) {
            return RequestBuilder.stockAhList(pContext, pParam, pCallback);
        }
        // Types with no branch, such as 0 or 1, throw instead of returning null.
        throw new IllegalArgumentException("reqType mismatch, reqType=" + pReqType);
    }

    /**
     * 创建请求实例，并设置此请求的Tag
     */
    public static MarketRequest createWithTag(Context pContext, final Object pTag, int pReqType, UPMarketParam pParam,
                                              UPMarketCallback pCallback) {
        // The seq drawn from the constructor's counter is kept, and only the tag is added.
        MarketRequest request = buildRequest(pContext, pReqType, pParam, pCallback);
        request.tag = pTag;
        return request;
    }

    /**
     * 创建请求实例，使用传递的参数设置此请求序号
     */
    public static MarketRequest createWithId(Context pContext, final int pRequestId, int pReqType, UPMarketParam pParam,
                                             UPMarketCallback pCallback) {
        MarketRequest request = buildRequest(pContext, pReqType, pParam, pCallback);
        // The counter value drawn in the constructor is replaced here, and nothing checks the new
        // id against other requests.
        request.seq = pRequestId;
        return request;
    }
}
