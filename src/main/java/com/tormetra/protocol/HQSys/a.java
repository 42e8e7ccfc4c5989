package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;

/** The quote servant under the short names the market layer calls; see {@link HqProxyAgent}. */
public class a extends HqProxyAgent {

    public a(Context context, String servantName) {
        super(context, servantName);
    }

    public static class ar extends ProxyRequest {
        public ar(int ret, HUserLoginRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class x extends MarketStatusResponse {
        public x(int ret, HRegStatusRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class af extends StockBaseInfoResponse {
        public af(int ret, HStockBaseInfoRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class ap extends Type2StockResponse {
        public ap(int ret, HType2StockRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class b extends Block2StockResponse {
        public b(int ret, HBlock2StockRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class ab extends Stock2BlockResponse {
        public ab(int ret, HStock2BlockRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class aj extends StockHqResponse {
        public aj(int ret, HStockHqRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class al extends StockTickDataResponse {
        public al(int ret, HTickDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class an extends StockTransDataResponse {
        public an(int ret, HTransDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class z extends RtMinuteDataResponse {
        public z(int ret, HRTMinDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class j extends HisMinuteDataResponse {
        public j(int ret, HHisMinBatchRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class l extends DateMinuteDataResponse {
        public l(int ret, HHisMinuteRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class n extends KLineDataResponse {
        public n(int ret, HKLineDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class r extends MoneyRankResponse {
        public r(int ret, HMFlowRankRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class t extends OrderQueueResponse {
        public t(int ret, HOrderQueueRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class v extends PriceOrderResponse {
        public v(int ret, HPriceOrderRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class p extends L2PoolResponse {
        public p(int ret, HSZFYComRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class ah extends StockDDEResponse {
        public ah(int ret, HStockDDZRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class d extends BrokerQueueResponse {
        public d(int ret, HBrokerQueueRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class ad extends AHStockListResponse {
        public ad(int ret, HStockAHListRsp rsp) {
            super(ret, rsp);
        }
    }

    /** The quote login call; its reply (ar) goes to the session, not to a request's callback. */
    public static class aq extends Call {
        public aq(Context context, String servantName, HUserLoginReq req) {
            super(context, servantName == null ? "hq_basichq" : servantName, FUNC_USERLOGIN, req, new HUserLoginRsp(),
                    (ret, rsp) -> new ar(ret, (HUserLoginRsp) rsp));
        }
    }

    public ServantCall a(HUserLoginReq req) {
        return new aq(context, servantName, req);
    }

    public ServantCall a(HRegStatusReq req) {
        return new Call(context, servantName, FUNC_REGSTATUS, req, new HRegStatusRsp(),
                (ret, rsp) -> new x(ret, (HRegStatusRsp) rsp));
    }

    public ServantCall a(HStockBaseInfoReq req) {
        return new Call(context, servantName, FUNC_STOCKBASEINFO, req, new HStockBaseInfoRsp(),
                (ret, rsp) -> new af(ret, (HStockBaseInfoRsp) rsp));
    }

    public ServantCall a(HType2StockSimpleReq req) {
        return new Call(context, servantName, FUNC_TYPE2STOCKSIMPLE, req, new HType2StockRsp(),
                (ret, rsp) -> new ap(ret, (HType2StockRsp) rsp));
    }

    public ServantCall a(HBlock2StockReq req) {
        return new Call(context, servantName, FUNC_BLOCK2STOCK, req, new HBlock2StockRsp(),
                (ret, rsp) -> new b(ret, (HBlock2StockRsp) rsp));
    }

    public ServantCall a(HStock2BlockReq req) {
        return new Call(context, servantName, FUNC_STOCK2BLOCK, req, new HStock2BlockRsp(),
                (ret, rsp) -> new ab(ret, (HStock2BlockRsp) rsp));
    }

    public ServantCall a(HStockHqReq req) {
        return new Call(context, servantName, FUNC_STOCKHQ, req, new HStockHqRsp(),
                (ret, rsp) -> new aj(ret, (HStockHqRsp) rsp));
    }

    public ServantCall a(HTickDataReq req) {
        return new Call(context, servantName, FUNC_TICKDATA, req, new HTickDataRsp(),
                (ret, rsp) -> new al(ret, (HTickDataRsp) rsp));
    }

    public ServantCall a(HTransDataReq req) {
        return new Call(context, servantName, FUNC_TRANSDATA, req, new HTransDataRsp(),
                (ret, rsp) -> new an(ret, (HTransDataRsp) rsp));
    }

    public ServantCall a(HRTMinDataReq req) {
        return new Call(context, servantName, FUNC_RTMINDATA, req, new HRTMinDataRsp(),
                (ret, rsp) -> new z(ret, (HRTMinDataRsp) rsp));
    }

    public ServantCall a(HHisMinBatchReq req) {
        return new Call(context, servantName, FUNC_HISMINBATCH, req, new HHisMinBatchRsp(),
                (ret, rsp) -> new j(ret, (HHisMinBatchRsp) rsp));
    }

    public ServantCall a(HHisMinuteReq req) {
        return new Call(context, servantName, FUNC_HISMINUTE, req, new HHisMinuteRsp(),
                (ret, rsp) -> new l(ret, (HHisMinuteRsp) rsp));
    }

    public ServantCall a(HKLineDataReq req) {
        return new Call(context, servantName, FUNC_KLINEDATA, req, new HKLineDataRsp(),
                (ret, rsp) -> new n(ret, (HKLineDataRsp) rsp));
    }

    public ServantCall a(HMFlowRankReq req) {
        return new Call(context, servantName, FUNC_MFLOWRANK, req, new HMFlowRankRsp(),
                (ret, rsp) -> new r(ret, (HMFlowRankRsp) rsp));
    }

    public ServantCall a(HOrderQueueReq req) {
        return new Call(context, servantName, FUNC_ORDERQUEUE, req, new HOrderQueueRsp(),
                (ret, rsp) -> new t(ret, (HOrderQueueRsp) rsp));
    }

    public ServantCall a(HPriceOrderReq req) {
        return new Call(context, servantName, FUNC_PRICEORDER, req, new HPriceOrderRsp(),
                (ret, rsp) -> new v(ret, (HPriceOrderRsp) rsp));
    }

    public ServantCall a(HSZFYComReq req) {
        return new Call(context, servantName, FUNC_SZFYCOM, req, new HSZFYComRsp(),
                (ret, rsp) -> new p(ret, (HSZFYComRsp) rsp));
    }

    public ServantCall a(HStockDDZReq req) {
        return new Call(context, servantName, FUNC_STOCKDDZ, req, new HStockDDZRsp(),
                (ret, rsp) -> new ah(ret, (HStockDDZRsp) rsp));
    }

    public ServantCall a(HBrokerQueueReq req) {
        return new Call(context, servantName, FUNC_BROKERQUEUE, req, new HBrokerQueueRsp(),
                (ret, rsp) -> new d(ret, (HBrokerQueueRsp) rsp));
    }

    public ServantCall a(HStockAHListReq req) {
        return new Call(context, servantName, FUNC_STOCKAHLIST, req, new HStockAHListRsp(),
                (ret, rsp) -> new ad(ret, (HStockAHListRsp) rsp));
    }

}
