/*
 * Forwards a database query result to a NewsCommonListFragment as message code 1 on that
 * fragment's handler, so handling runs on the handler's thread.
 */
package com.velrodor.news.fragment;

import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsListResponse;

class QueryResultForwarder implements NewsDbManager.NewsQueryCallback {

    final NewsCommonListFragment fragment;

    QueryResultForwarder(NewsCommonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(NewsListResponse response) {
        fragment.mHandler.obtainMessage(1, response).sendToTarget();
    }
}
