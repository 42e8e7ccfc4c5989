/*
 * Feeds each successful price-order push into the thousand-level adapter, which rebuilds all rows;
 * a failed response changes nothing, so the last rows stay on screen.
 */
package com.velrodor.market.activity;

import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketResponse;

/**
 * 千档行情界面的请求数据回调类
 *
 */
class ThousandResponseCallback implements UPMarketCallback {
    final MarketThousandActivity thousandActivity;

    ThousandResponseCallback(MarketThousandActivity activity) {
        thousandActivity = activity;
    }

    @Override
    public void onResponse(UPMarketResponse response) {
        if (response.isSuccessful()) {
            thousandActivity.orderAdapter.setPriceOrderData(response.getPriceOrderData());
        }
    }
}
