/*
 * Stores the read ids loaded by NewsDbManager on NewsOptionalAdapter and sends message 0, its
 * MSG_NOTIFY, so the adapter rebinds when it holds items.
 */
package com.velrodor.news.adapter;

import java.util.List;

import com.velrodor.sdk.news.db.NewsDbManager;

class OptionalReadCallback implements NewsDbManager.ReadIdsCallback {
    final NewsOptionalAdapter adapter;
    OptionalReadCallback(NewsOptionalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(List<String> readNewsIds) {
        adapter.mIsReadNewsIds = readNewsIds;
        adapter.mHandler.sendEmptyMessage(0);
    }

}
