/*
 * Builds ServantCall objects for each function of a quote servant and turns their packed replies
 * into typed Response objects. Each newCall overload picks the function name, keeps the caller's
 * request struct, creates a fresh empty reply struct as the decode template and supplies a lambda
 * that wraps status and struct in the matching Response subclass. Call returns the name and
 * request through getFuncName and getRequest. Its decode reads the status and the optional struct
 * from the reply, then hands both to that lambda. Login alone goes through LoginCall, which
 * supplies a default servant name.
 */
package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.WupReply;
import com.tormetra.wup.jce.JceStruct;

/**
 * The quote servant (hq_basichq, or a forced HTTP servant): its functions, the calls it builds and
 * their replies, which the market layer parses.
 */
public class HqProxyAgent {

    /**
     * Function names returned by getFuncName; each is used by exactly one newCall overload,
     * USERLOGIN through LoginCall and the other nineteen through Call.
     */
    public static final String FUNC_USERLOGIN = "userLogin";
    public static final String FUNC_REGSTATUS = "regStatus";
    public static final String FUNC_STOCKBASEINFO = "stockBaseInfo";
    public static final String FUNC_TYPE2STOCKSIMPLE = "type2StockSimple";
    public static final String FUNC_BLOCK2STOCK = "block2Stock";
    public static final String FUNC_STOCK2BLOCK = "stock2Block";
    public static final String FUNC_STOCKHQ = "stockHq";
    public static final String FUNC_TICKDATA = "tickData";
    public static final String FUNC_TRANSDATA = "transData";
    public static final String FUNC_RTMINDATA = "rtMinData";
    public static final String FUNC_HISMINBATCH = "hisMinBatch";
    public static final String FUNC_HISMINUTE = "hisMinute";
    public static final String FUNC_KLINEDATA = "kLineData";
    public static final String FUNC_MFLOWRANK = "mFlowRank";
    public static final String FUNC_ORDERQUEUE = "orderQueue";
    public static final String FUNC_PRICEORDER = "priceOrder";
    public static final String FUNC_SZFYCOM = "szfyCom";
    public static final String FUNC_STOCKDDZ = "stockDdz";
    public static final String FUNC_BROKERQUEUE = "brokerQueue";
    public static final String FUNC_STOCKAHLIST = "stockAhList";

    /**
     * Shared by every call this agent builds; only LoginCall replaces a null servantName with a
     * default, so the other calls pass a null name on to ServantCall unchanged.
     */
    protected final Context context;
    protected final String servantName;

    public HqProxyAgent(Context context, String servantName) {
        this.context = context;
        this.servantName = servantName;
    }

    /** A reply: the servant's status and its reply struct (null when it sent none). */
    public static class Response<T extends JceStruct> {
        /**
         * ret is the integer decode reads through getInt under the empty-string key; rsp is the
         * decoded struct, or null.
         */
        public final int ret;
        public final T rsp;

        public Response(int ret, T rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Built by LoginCall's factory around the decoded HUserLoginRsp, which holds the token.
     */
    public static class ProxyRequest extends Response<HUserLoginRsp> {
        public ProxyRequest(int ret, HUserLoginRsp rsp) {
            super(ret, rsp);
        }
    }

    /**
     * This and the subclasses below only bind Response's type parameter to one reply struct, so a
     * caller that checks the reply object's class with instanceof gets a typed rsp without
     * casting.
     */
    public static class MarketStatusResponse extends Response<HRegStatusRsp> {
        public MarketStatusResponse(int ret, HRegStatusRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class StockBaseInfoResponse extends Response<HStockBaseInfoRsp> {
        public StockBaseInfoResponse(int ret, HStockBaseInfoRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class Type2StockResponse extends Response<HType2StockRsp> {
        public Type2StockResponse(int ret, HType2StockRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class Block2StockResponse extends Response<HBlock2StockRsp> {
        public Block2StockResponse(int ret, HBlock2StockRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class Stock2BlockResponse extends Response<HStock2BlockRsp> {
        public Stock2BlockResponse(int ret, HStock2BlockRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class StockHqResponse extends Response<HStockHqRsp> {
        public StockHqResponse(int ret, HStockHqRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class StockTickDataResponse extends Response<HTickDataRsp> {
        public StockTickDataResponse(int ret, HTickDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class StockTransDataResponse extends Response<HTransDataRsp> {
        public StockTransDataResponse(int ret, HTransDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class RtMinuteDataResponse extends Response<HRTMinDataRsp> {
        public RtMinuteDataResponse(int ret, HRTMinDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class HisMinuteDataResponse extends Response<HHisMinBatchRsp> {
        public HisMinuteDataResponse(int ret, HHisMinBatchRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class DateMinuteDataResponse extends Response<HHisMinuteRsp> {
        public DateMinuteDataResponse(int ret, HHisMinuteRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class KLineDataResponse extends Response<HKLineDataRsp> {
        public KLineDataResponse(int ret, HKLineDataRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class MoneyRankResponse extends Response<HMFlowRankRsp> {
        public MoneyRankResponse(int ret, HMFlowRankRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class OrderQueueResponse extends Response<HOrderQueueRsp> {
        public OrderQueueResponse(int ret, HOrderQueueRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class PriceOrderResponse extends Response<HPriceOrderRsp> {
        public PriceOrderResponse(int ret, HPriceOrderRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class L2PoolResponse extends Response<HSZFYComRsp> {
        public L2PoolResponse(int ret, HSZFYComRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class StockDDEResponse extends Response<HStockDDZRsp> {
        public StockDDEResponse(int ret, HStockDDZRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class BrokerQueueResponse extends Response<HBrokerQueueRsp> {
        public BrokerQueueResponse(int ret, HBrokerQueueRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class AHStockListResponse extends Response<HStockAHListRsp> {
        public AHStockListResponse(int ret, HStockAHListRsp rsp) {
            super(ret, rsp);
        }
    }

    /** Builds the reply object of a call from its status and reply struct. */
    public interface ReplyFactory {
        /**
         * Called once per decode with the status and either the decoded struct or null; a cast of
         * null always succeeds in Java, so a missing struct yields a Response whose rsp is null
         * rather than an error.
         */
        Object create(int ret, JceStruct rsp);
    }

    /** One call of a function of this servant with its request struct. */
    public static class Call extends ServantCall {
        /**
         * Fixed at construction: one Call holds one request and one reply template, and its decode
         * passes that template to get.
         */
        private final String function;
        private final JceStruct request;
        private final JceStruct replyTemplate;
        private final ReplyFactory factory;

        /**
         * Every newCall passes a newly created reply struct here, so no two Call objects share a
         * template.
         */
        public Call(Context context, String servantName, String function, JceStruct request,
                    JceStruct replyTemplate, ReplyFactory factory) {
            super(context, servantName);
            this.function = function;
            this.request = request;
            this.replyTemplate = replyTemplate;
            this.factory = factory;
        }

        @Override
        public String getFuncName() {
            return function;
        }

        @Override
        public JceStruct getRequest() {
            return request;
        }

        /** An HTTP reply carries the status under "" and the reply struct under "rsp". */
        @Override
        public Object decode(WupReply reply) {
            // The cast requires the reply to be a WupPacket; any other WupReply makes decode throw
            // ClassCastException.
            WupPacket packet = (WupPacket) reply;
            // Checking containsKey first means a reply without the struct gives null instead of a
            // read of a missing entry; RSP is inherited from ServantCall.
            JceStruct rsp = packet.containsKey(RSP) ? packet.get(RSP, replyTemplate) : null;
            // Example: a stockHq reply whose status entry is -1 and which lacks the struct becomes
            // StockHqResponse(-1, null).
            return factory.create(packet.getInt("", 0), rsp);
        }
    }

    /** The quote login call; its reply (ProxyRequest) goes to the session, not to a request's callback. */
    public static class LoginCall extends Call {
        /**
         * Only login passes through this subclass, so only login gets a fallback servant.
         */
        public LoginCall(Context context, String servantName, HUserLoginReq req) {
            // A null servantName is replaced with "hq_basichq" before super runs; a non-null name,
            // even an empty string, is kept as given.
            super(context, servantName == null ? "hq_basichq" : servantName, FUNC_USERLOGIN, req, new HUserLoginRsp(),
                    (ret, rsp) -> new ProxyRequest(ret, (HUserLoginRsp) rsp));
        }
    }

    /**
     * The agent's own servantName is passed on, so an agent built with null still logs in to
     * "hq_basichq" while its other calls get null.
     */
    public ServantCall newCall(HUserLoginReq req) {
        return new LoginCall(context, servantName, req);
    }

    /**
     * Java picks the overload at compile time from the request's static type, so a bare null
     * argument is ambiguous and will not compile; the overloads differ only in function name,
     * reply template and wrapper.
     */
    public ServantCall newCall(HRegStatusReq req) {
        return new Call(context, servantName, FUNC_REGSTATUS, req, new HRegStatusRsp(),
                (ret, rsp) -> new MarketStatusResponse(ret, (HRegStatusRsp) rsp));
    }

    public ServantCall newCall(HStockBaseInfoReq req) {
        return new Call(context, servantName, FUNC_STOCKBASEINFO, req, new HStockBaseInfoRsp(),
                (ret, rsp) -> new StockBaseInfoResponse(ret, (HStockBaseInfoRsp) rsp));
    }

    /**
     * The request type is HType2StockSimpleReq, but the reply template and the response wrap
     * HType2StockRsp, the type the factory casts to.
     */
    public ServantCall newCall(HType2StockSimpleReq req) {
        return new Call(context, servantName, FUNC_TYPE2STOCKSIMPLE, req, new HType2StockRsp(),
                (ret, rsp) -> new Type2StockResponse(ret, (HType2StockRsp) rsp));
    }

    public ServantCall newCall(HBlock2StockReq req) {
        return new Call(context, servantName, FUNC_BLOCK2STOCK, req, new HBlock2StockRsp(),
                (ret, rsp) -> new Block2StockResponse(ret, (HBlock2StockRsp) rsp));
    }

    public ServantCall newCall(HStock2BlockReq req) {
        return new Call(context, servantName, FUNC_STOCK2BLOCK, req, new HStock2BlockRsp(),
                (ret, rsp) -> new Stock2BlockResponse(ret, (HStock2BlockRsp) rsp));
    }

    public ServantCall newCall(HStockHqReq req) {
        return new Call(context, servantName, FUNC_STOCKHQ, req, new HStockHqRsp(),
                (ret, rsp) -> new StockHqResponse(ret, (HStockHqRsp) rsp));
    }

    public ServantCall newCall(HTickDataReq req) {
        return new Call(context, servantName, FUNC_TICKDATA, req, new HTickDataRsp(),
                (ret, rsp) -> new StockTickDataResponse(ret, (HTickDataRsp) rsp));
    }

    public ServantCall newCall(HTransDataReq req) {
        return new Call(context, servantName, FUNC_TRANSDATA, req, new HTransDataRsp(),
                (ret, rsp) -> new StockTransDataResponse(ret, (HTransDataRsp) rsp));
    }

    public ServantCall newCall(HRTMinDataReq req) {
        return new Call(context, servantName, FUNC_RTMINDATA, req, new HRTMinDataRsp(),
                (ret, rsp) -> new RtMinuteDataResponse(ret, (HRTMinDataRsp) rsp));
    }

    /**
     * hisMinBatch and hisMinute are separate functions: HHisMinBatchReq yields
     * HisMinuteDataResponse and HHisMinuteReq yields DateMinuteDataResponse, so callers must check
     * for the matching class.
     */
    public ServantCall newCall(HHisMinBatchReq req) {
        return new Call(context, servantName, FUNC_HISMINBATCH, req, new HHisMinBatchRsp(),
                (ret, rsp) -> new HisMinuteDataResponse(ret, (HHisMinBatchRsp) rsp));
    }

    public ServantCall newCall(HHisMinuteReq req) {
        return new Call(context, servantName, FUNC_HISMINUTE, req, new HHisMinuteRsp(),
                (ret, rsp) -> new DateMinuteDataResponse(ret, (HHisMinuteRsp) rsp));
    }

    public ServantCall newCall(HKLineDataReq req) {
        return new Call(context, servantName, FUNC_KLINEDATA, req, new HKLineDataRsp(),
                (ret, rsp) -> new KLineDataResponse(ret, (HKLineDataRsp) rsp));
    }

    public ServantCall newCall(HMFlowRankReq req) {
        return new Call(context, servantName, FUNC_MFLOWRANK, req, new HMFlowRankRsp(),
                (ret, rsp) -> new MoneyRankResponse(ret, (HMFlowRankRsp) rsp));
    }

    public ServantCall newCall(HOrderQueueReq req) {
        return new Call(context, servantName, FUNC_ORDERQUEUE, req, new HOrderQueueRsp(),
                (ret, rsp) -> new OrderQueueResponse(ret, (HOrderQueueRsp) rsp));
    }

    public ServantCall newCall(HPriceOrderReq req) {
        return new Call(context, servantName, FUNC_PRICEORDER, req, new HPriceOrderRsp(),
                (ret, rsp) -> new PriceOrderResponse(ret, (HPriceOrderRsp) rsp));
    }

    /**
     * szfyCom replies come back wrapped as L2PoolResponse.
     */
    public ServantCall newCall(HSZFYComReq req) {
        return new Call(context, servantName, FUNC_SZFYCOM, req, new HSZFYComRsp(),
                (ret, rsp) -> new L2PoolResponse(ret, (HSZFYComRsp) rsp));
    }

    /**
     * stockDdz replies come back wrapped as StockDDEResponse.
     */
    public ServantCall newCall(HStockDDZReq req) {
        return new Call(context, servantName, FUNC_STOCKDDZ, req, new HStockDDZRsp(),
                (ret, rsp) -> new StockDDEResponse(ret, (HStockDDZRsp) rsp));
    }

    public ServantCall newCall(HBrokerQueueReq req) {
        return new Call(context, servantName, FUNC_BROKERQUEUE, req, new HBrokerQueueRsp(),
                (ret, rsp) -> new BrokerQueueResponse(ret, (HBrokerQueueRsp) rsp));
    }

    public ServantCall newCall(HStockAHListReq req) {
        return new Call(context, servantName, FUNC_STOCKAHLIST, req, new HStockAHListRsp(),
                (ret, rsp) -> new AHStockListResponse(ret, (HStockAHListRsp) rsp));
    }

}
