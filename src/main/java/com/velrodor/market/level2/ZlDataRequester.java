/*
 * Receives the resolved trade date for the ZL range and requests the matching data from the
 * level-2 server, handing the reply to ZlResponseHandler. A date of -1 becomes a failure result,
 * and no request is made.
 */
package com.velrodor.market.level2;

import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.utils.HttpUtil;

class ZlDataRequester implements LevelTwoDataLoader.TradeDateRange.DateCallback {
    final LevelTwoDataLoader.LoaderManager2 owner;
    final LevelTwoDataLoader.LevelTwoCallback callback;
    final int type;

    ZlDataRequester(LevelTwoDataLoader.LoaderManager2 owner, LevelTwoDataLoader.LevelTwoCallback callback, int type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onDate(long date) {
        if (date == -1) {
            owner.dispatchResult(callback, new LevelTwoResult(-1));
        } else {
            // Type 0 selects the ZLGJ code and any other type selects ZLCT. The date is appended
            // as the ymd value, and baseUrl is read now rather than when the load started.
            String url = owner.baseUrl + (type == 0 ? "getL2Today?gscode=ZLGJ&ymd=" :
                    "getL2Today?gscode=ZLCT&ymd=") + date;
            HttpUtil.execute(owner.httpClient, new HttpRequest2(url), new ZlResponseHandler(this));
        }
    }
}
