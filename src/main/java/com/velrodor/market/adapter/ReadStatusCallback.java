/*
 * Receives the read news ids from NewsDbManager, stores them on the adapter and sends message 0
 * (MSG_NOTIFY) so the list redraws on the adapter's handler thread.
 */
package com.velrodor.market.adapter;

import com.velrodor.sdk.news.db.NewsDbManager;

import java.util.List;

// 已读新闻列表
class ReadStatusCallback implements NewsDbManager.ReadIdsCallback {

    final MarketStockNewsAdapter adapter;

    ReadStatusCallback(MarketStockNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(List<String> ids) {
        this.adapter.mIsReadNewsIds = ids;
        this.adapter.mHandler.sendEmptyMessage(0);
    }
}
