/*
 * Receives the read news ids that NewsDbManager loads, stores them on the given
 * NewsCommonListAdapter, then sends message 2 to that adapter's handler.
 */
package com.velrodor.news.adapter;

import java.util.List;

import com.velrodor.sdk.news.db.NewsDbManager;

class CommonListReadCallback implements NewsDbManager.ReadIdsCallback {
    final NewsCommonListAdapter adapter;
    CommonListReadCallback(NewsCommonListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(List<String> readNewsIds) {
        adapter.mIsReadNewsIds = readNewsIds;
        adapter.mHandler.sendEmptyMessage(2);
    }

};
