package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.WupReply;
import com.tormetra.wup.jce.JceStruct;

/**
 * The quote servant (hq_basichq, or a forced HTTP servant): its functions and replies. The short-named
 * {@link a} builds the calls; the readable reply classes are what the market layer parses.
 */
public class HqProxyAgent {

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

    protected final Context context;
    protected final String servantName;

    public HqProxyAgent(Context context, String servantName) {
        this.context = context;
        this.servantName = servantName;
    }

    /** A reply: the servant's status and its reply struct (null when it sent none). */
    public static class Response<T extends JceStruct> {
        public final int ret;
        public final T rsp;

        public Response(int ret, T rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static class ProxyRequest extends Response<HUserLoginRsp> {
        public ProxyRequest(int ret, HUserLoginRsp rsp) {
            super(ret, rsp);
        }
    }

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
        Object create(int ret, JceStruct rsp);
    }

    /** One call of a function of this servant with its request struct. */
    public static class Call extends ServantCall {
        private final String function;
        private final JceStruct request;
        private final JceStruct replyTemplate;
        private final ReplyFactory factory;

        public Call(Context context, String servantName, String function, JceStruct request,
                    JceStruct replyTemplate, ReplyFactory factory) {
            super(context, servantName);
            this.function = function;
            this.request = request;
            this.replyTemplate = replyTemplate;
            this.factory = factory;
        }

        @Override
        public String a() {
            return function;
        }

        @Override
        public JceStruct c() {
            return request;
        }

        /** An HTTP reply carries the status under "" and the reply struct under "rsp". */
        @Override
        public Object b(WupReply reply) {
            WupPacket packet = (WupPacket) reply;
            JceStruct rsp = packet.containsKey(RSP) ? packet.get(RSP, replyTemplate) : null;
            return factory.create(packet.getInt("", 0), rsp);
        }
    }

}
