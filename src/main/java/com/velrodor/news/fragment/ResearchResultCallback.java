/*
 * Forwards a NewsDbManager query result to the fragment's mHandler as message 1, with mode in arg1
 * and the response as obj, so the handler gets both on its own thread.
 */
package com.velrodor.news.fragment;

import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsListResponse;

/**
 * 研报本地数据回调
 *
 */
class ResearchResultCallback implements NewsDbManager.NewsQueryCallback {

    final int mode;
    final NewsResearchFragment fragment;

    ResearchResultCallback(NewsResearchFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResult(NewsListResponse response) {
        fragment.mHandler.obtainMessage(1, mode, 0, response).sendToTarget();
    }
}
