package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;

/** The quote servant under the short names the market layer calls; see {@link HqProxyAgent}. */
public class a extends HqProxyAgent {

    public a(Context context, String servantName) {
        super(context, servantName);
    }

    /** The quote login call; its reply (ar) goes to the session, not to a request's callback. */
    public static class aq extends Call {
        public aq(Context context, String servantName, HUserLoginReq req) {
            super(context, servantName == null ? "hq_basichq" : servantName, FUNC_USERLOGIN, req, new HUserLoginRsp(),
                    (ret, rsp) -> new ProxyRequest(ret, (HUserLoginRsp) rsp));
        }
    }

    public ServantCall a(HUserLoginReq req) {
        return new aq(context, servantName, req);
    }

    public ServantCall a(HRegStatusReq req) {
        return new Call(context, servantName, FUNC_REGSTATUS, req, new HRegStatusRsp(),
                (ret, rsp) -> new MarketStatusResponse(ret, (HRegStatusRsp) rsp));
    }

    public ServantCall a(HStockBaseInfoReq req) {
        return new Call(context, servantName, FUNC_STOCKBASEINFO, req, new HStockBaseInfoRsp(),
                (ret, rsp) -> new StockBaseInfoResponse(ret, (HStockBaseInfoRsp) rsp));
    }

    public ServantCall a(HType2StockSimpleReq req) {
        return new Call(context, servantName, FUNC_TYPE2STOCKSIMPLE, req, new HType2StockRsp(),
                (ret, rsp) -> new Type2StockResponse(ret, (HType2StockRsp) rsp));
    }

    public ServantCall a(HBlock2StockReq req) {
        return new Call(context, servantName, FUNC_BLOCK2STOCK, req, new HBlock2StockRsp(),
                (ret, rsp) -> new Block2StockResponse(ret, (HBlock2StockRsp) rsp));
    }

    public ServantCall a(HStock2BlockReq req) {
        return new Call(context, servantName, FUNC_STOCK2BLOCK, req, new HStock2BlockRsp(),
                (ret, rsp) -> new Stock2BlockResponse(ret, (HStock2BlockRsp) rsp));
    }

    public ServantCall a(HStockHqReq req) {
        return new Call(context, servantName, FUNC_STOCKHQ, req, new HStockHqRsp(),
                (ret, rsp) -> new StockHqResponse(ret, (HStockHqRsp) rsp));
    }

    public ServantCall a(HTickDataReq req) {
        return new Call(context, servantName, FUNC_TICKDATA, req, new HTickDataRsp(),
                (ret, rsp) -> new StockTickDataResponse(ret, (HTickDataRsp) rsp));
    }

    public ServantCall a(HTransDataReq req) {
        return new Call(context, servantName, FUNC_TRANSDATA, req, new HTransDataRsp(),
                (ret, rsp) -> new StockTransDataResponse(ret, (HTransDataRsp) rsp));
    }

    public ServantCall a(HRTMinDataReq req) {
        return new Call(context, servantName, FUNC_RTMINDATA, req, new HRTMinDataRsp(),
                (ret, rsp) -> new RtMinuteDataResponse(ret, (HRTMinDataRsp) rsp));
    }

    public ServantCall a(HHisMinBatchReq req) {
        return new Call(context, servantName, FUNC_HISMINBATCH, req, new HHisMinBatchRsp(),
                (ret, rsp) -> new HisMinuteDataResponse(ret, (HHisMinBatchRsp) rsp));
    }

    public ServantCall a(HHisMinuteReq req) {
        return new Call(context, servantName, FUNC_HISMINUTE, req, new HHisMinuteRsp(),
                (ret, rsp) -> new DateMinuteDataResponse(ret, (HHisMinuteRsp) rsp));
    }

    public ServantCall a(HKLineDataReq req) {
        return new Call(context, servantName, FUNC_KLINEDATA, req, new HKLineDataRsp(),
                (ret, rsp) -> new KLineDataResponse(ret, (HKLineDataRsp) rsp));
    }

    public ServantCall a(HMFlowRankReq req) {
        return new Call(context, servantName, FUNC_MFLOWRANK, req, new HMFlowRankRsp(),
                (ret, rsp) -> new MoneyRankResponse(ret, (HMFlowRankRsp) rsp));
    }

    public ServantCall a(HOrderQueueReq req) {
        return new Call(context, servantName, FUNC_ORDERQUEUE, req, new HOrderQueueRsp(),
                (ret, rsp) -> new OrderQueueResponse(ret, (HOrderQueueRsp) rsp));
    }

    public ServantCall a(HPriceOrderReq req) {
        return new Call(context, servantName, FUNC_PRICEORDER, req, new HPriceOrderRsp(),
                (ret, rsp) -> new PriceOrderResponse(ret, (HPriceOrderRsp) rsp));
    }

    public ServantCall a(HSZFYComReq req) {
        return new Call(context, servantName, FUNC_SZFYCOM, req, new HSZFYComRsp(),
                (ret, rsp) -> new L2PoolResponse(ret, (HSZFYComRsp) rsp));
    }

    public ServantCall a(HStockDDZReq req) {
        return new Call(context, servantName, FUNC_STOCKDDZ, req, new HStockDDZRsp(),
                (ret, rsp) -> new StockDDEResponse(ret, (HStockDDZRsp) rsp));
    }

    public ServantCall a(HBrokerQueueReq req) {
        return new Call(context, servantName, FUNC_BROKERQUEUE, req, new HBrokerQueueRsp(),
                (ret, rsp) -> new BrokerQueueResponse(ret, (HBrokerQueueRsp) rsp));
    }

    public ServantCall a(HStockAHListReq req) {
        return new Call(context, servantName, FUNC_STOCKAHLIST, req, new HStockAHListRsp(),
                (ret, rsp) -> new AHStockListResponse(ret, (HStockAHListRsp) rsp));
    }

}
