package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;

/** The indicator servant under the short names the market layer calls; see {@link HqIndexAgent}. */
public class d extends HqIndexAgent {

    public d(Context context, String servantName) {
        super(context, servantName);
    }

    public static class d_2 extends StockIndexResponse {
        public d_2(int ret, SGetIndexByIntervalRsp rsp) {
            super(ret, rsp);
        }
    }

    public static class b extends IndexStockListResponse {
        public b(int ret, SGetIndexByDateRsp rsp) {
            super(ret, rsp);
        }
    }


    public ServantCall a(SGetIndexByIntervalReq req) {
        return new Call(context, servantName, FUNC_GETINDEXBYINTERVAL, req, new SGetIndexByIntervalRsp(),
                (ret, rsp) -> new d_2(ret, (SGetIndexByIntervalRsp) rsp));
    }

    public ServantCall a(SGetIndexByDateReq req) {
        return new Call(context, servantName, FUNC_GETINDEXBYDATE, req, new SGetIndexByDateRsp(),
                (ret, rsp) -> new b(ret, (SGetIndexByDateRsp) rsp));
    }

}
