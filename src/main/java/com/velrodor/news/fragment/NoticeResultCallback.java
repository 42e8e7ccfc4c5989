/*
 * Forwards a NewsDbManager query result to the fragment's mHandler as message 1 with the response
 * as obj, so the handler processes it on its own thread.
 */
package com.velrodor.news.fragment;

import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsListResponse;

/**
 * 预告表本地数据回调
 *
 */
class NoticeResultCallback implements NewsDbManager.NewsQueryCallback {

    final NewsNoticeFragment fragment;

    NoticeResultCallback(NewsNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(NewsListResponse response) {
        fragment.mHandler.obtainMessage(1, response).sendToTarget();
    }
}
