/*
 * Describes one market-data request: its type code, the servant proxy to call, the encoded request
 * struct, the query parameters and the callback, plus a sequence number and a caller tag. Each
 * instance takes the next value of a process-wide counter as its seq, and RequestFactory may then
 * overwrite seq or set tag.
 */
package com.velrodor.sdk.market.request;

import com.tormetra.request.ServantCall;
import com.tormetra.wup.jce.JceStruct;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketParam;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <b>功能：</b><br/>
 * 行情请求实例
 */
public final class MarketRequest {
    /**
     * Shared by all instances and threads; incrementAndGet gives the first request seq 1 and keeps
     * concurrent constructors from drawing the same number.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger(0);
    /**
     * 当前请求的类型
     */
    public final int reqType;
    /**
     * 此请求的请求序号
     */
    public int seq;
    /**
     * 此请求的Tag
     */
    public Object tag;
    /**
     * 此次请求的查询参数，可为null
     */
    public final UPMarketParam param;
    /**
     * 此次请求的回调
     */
    public final UPMarketCallback callback;
    /**
     * 指定的Taf代理
     */
    public final ServantCall proxy;
    /**
     * Jce请求实例
     */
    public final JceStruct jceRequest;

    public MarketRequest(ServantCall pProxy) {
        // Carries only a proxy: type 0, with no request struct, param or callback, so isPush and
        // isForceHttp both return false.
        this(0, pProxy, null, null, null);
    }

    public MarketRequest(int pType, ServantCall pProxy, JceStruct pRequest, UPMarketParam pParam,
                         UPMarketCallback pCallback) {
        seq = SEQUENCE.incrementAndGet();
        reqType = pType;
        proxy = pProxy;
        jceRequest = pRequest;
        param = pParam;
        callback = pCallback;
    }

    /**
     * 判断当前的查询是否为push(订阅)类型
     */
    public boolean isPush() {
        // Push flag 1 marks a subscription; 2 (cancel push) and any other value do not count as
        // push.
        return param != null && param.getPushFlag() == 1;
    }

    /**
     * 判断是否强制http请求
     */
    boolean isForceHttp() {
        return param != null && param.isForceHttp();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(proxy.getClass().getSimpleName());
        if (reqType == 13) {
            sb.append(" for MoneyFlow");
        }
        if (param != null) {
            if (param.getPushFlag() == 1) {
                sb.append(" with Push flag");
            } else if (param.getPushFlag() == 2) {
                sb.append(" with CancelPush flag");
            }
            final int paramSize = param.size();
            for (int i = 0; i < paramSize; ++i) {
                sb.append(", setCode=");
                sb.append(param.getSetCode(i));
                sb.append("->code=");
                sb.append(param.getCode(i));
            }
        }
        return sb.toString();
    }
}
