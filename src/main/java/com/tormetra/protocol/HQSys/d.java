package com.tormetra.protocol.HQSys;

import android.content.Context;

import com.tormetra.request.ServantCall;

/** The indicator servant under the short names the market layer calls; see {@link HqIndexAgent}. */
public class d extends HqIndexAgent {

    public d(Context context, String servantName) {
        super(context, servantName);
    }


    public ServantCall a(SGetIndexByIntervalReq req) {
        return new Call(context, servantName, FUNC_GETINDEXBYINTERVAL, req, new SGetIndexByIntervalRsp(),
                (ret, rsp) -> new StockIndexResponse(ret, (SGetIndexByIntervalRsp) rsp));
    }

    public ServantCall a(SGetIndexByDateReq req) {
        return new Call(context, servantName, FUNC_GETINDEXBYDATE, req, new SGetIndexByDateRsp(),
                (ret, rsp) -> new IndexStockListResponse(ret, (SGetIndexByDateRsp) rsp));
    }

}
