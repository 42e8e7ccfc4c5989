package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.WupReply;
import com.tormetra.wup.jce.JceStruct;

/**
 * The indicator servant (ic_index): its functions, the calls it builds and their replies.
 */
public class HqIndexAgent {

    public static final String FUNC_GETINDEXBYINTERVAL = "getIndexByInterval";
    public static final String FUNC_GETINDEXBYDATE = "getIndexByDate";

    protected final Context context;
    protected final String servantName;

    public HqIndexAgent(Context context, String servantName) {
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

    public static class StockIndexResponse extends Response<SGetIndexByIntervalRsp> {
        public StockIndexResponse(int ret, SGetIndexByIntervalRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class IndexStockListResponse extends Response<SGetIndexByDateRsp> {
        public IndexStockListResponse(int ret, SGetIndexByDateRsp rsp) {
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
            WupPacket packet = (WupPacket) reply;
            JceStruct rsp = packet.containsKey(RSP) ? packet.get(RSP, replyTemplate) : null;
            return factory.create(packet.getInt("", 0), rsp);
        }
    }

    public ServantCall newCall(SGetIndexByIntervalReq req) {
        return new Call(context, servantName, FUNC_GETINDEXBYINTERVAL, req, new SGetIndexByIntervalRsp(),
                (ret, rsp) -> new StockIndexResponse(ret, (SGetIndexByIntervalRsp) rsp));
    }

    public ServantCall newCall(SGetIndexByDateReq req) {
        return new Call(context, servantName, FUNC_GETINDEXBYDATE, req, new SGetIndexByDateRsp(),
                (ret, rsp) -> new IndexStockListResponse(ret, (SGetIndexByDateRsp) rsp));
    }

}
