/*
 * Handles the news id reply for NewsOptionalFragment. On success it does one of three things: it
 * only shows the float layout, or it clears the list to the empty view, or it stores the reply and
 * calls getNewsList with up to 20 ids, mode 0 and "-1". On failure it sets mRequestFailed and
 * shows the error view. The refresh indicator is closed in every case.
 */
package com.velrodor.news.fragment;

import android.text.TextUtils;

import com.velrodor.sdk.news.callback.NewsCallback;
import com.velrodor.sdk.news.model.NewsIdResponse;

import java.util.List;

/**
 * 自选器新闻id回调
 *
 */
class OptionalNewsIdCallback implements NewsCallback {

    final String newsId;
    final int type;
    final NewsOptionalFragment fragment;

    OptionalNewsIdCallback(NewsOptionalFragment fragment, String newsId, int type) {
        this.fragment = fragment;
        this.newsId = newsId;
        this.type = type;
    }

    @Override
    public void onResult(NewsIdResponse response) {
        if (response != null && response.isSuccess()) {
            fragment.mRequestFailed = false;
            // If the reply's request key equals this newsId, no list fetch is made and the float
            // layout opens at index 0.
            if (TextUtils.equals(response.getRequestKey(), newsId)) {
                fragment.showFloatLayout(0);
            } else {
                List<String> ids = response.getNewsIds();
                if (ids == null || ids.isEmpty()) {
                    fragment.mAdapter.setNewsListData(null);
                    fragment.showEmptyView();
                } else {
                    // The whole reply, including any ids past the first 20, is kept in
                    // mNewsIdListRsp.
                    fragment.mNewsIdListRsp = response;
                    // The array always has length 20; with 8 ids, slots 8 to 19 stay null.
                    int requestCount = ids.size() > 20 ? 20 : ids.size();
                    String[] requestIds = new String[20];
                    for (int i = 0; i < requestCount; i++) {
                        requestIds[i] = ids.get(i);
                    }
                    fragment.getNewsList(type, requestIds, 0, "-1");
                    fragment.mAdapter.setStockInfoList(response.getStockInfoList());
                }
            }
        } else {
            fragment.mRequestFailed = true;
            fragment.showErrorView();
        }
        if (fragment.mPullToRefreshView.isRefreshing()) {
            fragment.mPullToRefreshView.onRefreshComplete();
        }
    }
}
