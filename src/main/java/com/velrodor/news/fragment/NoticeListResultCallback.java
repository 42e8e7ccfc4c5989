/*
 * Applies one news list reply to a NewsNoticeFragment, with no banner handling. On success with
 * rows it shows the list, then either replaces the adapter rows (newsId "-1") or passes them to
 * addNewsListData with the mode. A success with no rows gives the empty view, plus a toast in mode
 * 1. On failure it sets mRequestFailed and shows the error view without a toast. With mode 0 the
 * first 20 rows are cached and showFloatLayout gets the computed index. The refresh indicator is
 * closed last.
 */
package com.velrodor.news.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预告列表回调
 *
 */
class NoticeListResultCallback implements NewsListCallback {

    final int mode;
    final String newsId;
    final NewsNoticeFragment fragment;

    NoticeListResultCallback(NewsNoticeFragment fragment, int mode, String newsId) {
        this.fragment = fragment;
        this.mode = mode;
        this.newsId = newsId;
    }

    @Override
    public void onResult(NewsListResponse response) {
        int firstVisibleIndex = 0;
        if (response != null && response.isSuccess()) {
            fragment.mRequestFailed = false;
            if (response.getNewsList() != null && !response.getNewsList().isEmpty()) {
                fragment.showRecyclerView();
                List<NewsItem> newsList = response.getNewsList();
                // In the replace path the index starts at 0 and stays 0 when either list is empty
                // or the old first id is not found. With old first "A" and new [X, A, Y], it
                // becomes 1.
                if (TextUtils.equals(newsId, "-1")) {
                    List<NewsItem> preNewsList = fragment.mAdapter.getNewsListData();
                    if (preNewsList == null || preNewsList.isEmpty() || newsList == null || newsList.isEmpty()) {
                        firstVisibleIndex = 0;
                    } else {
                        String firstId = preNewsList.get(0).id;
                        for (int i = 0; i < newsList.size(); i++) {
                            if (TextUtils.equals(newsList.get(i).id, firstId)) {
                                firstVisibleIndex = i;
                                break;
                            }
                        }
                    }
                    fragment.mAdapter.setNewsListData(newsList);
                } else {
                    // When appending, the index is the count of new rows; 5 new rows give 5.
                    firstVisibleIndex = newsList == null ? 0 : newsList.size();
                    fragment.mAdapter.addNewsListData(newsList, mode);
                }
                if (mode == 0) {
                    List<NewsItem> list = fragment.mAdapter.getNewsListData();
                    if (list != null && !list.isEmpty()) {
                        // The cache holds at most 20 rows from the top: 12 rows save 12, and 40
                        // rows save 20.
                        int count = list.size() < 20 ? list.size() : 20;
                        List<NewsItem> array = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            array.add(list.get(i));
                        }
                        NewsDbManager.getInstance(fragment.getContext()).saveNews(fragment.mListType, array, false);
                    }
                }
            } else {
                if (mode == 1 && fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.news_none_data_tip), Toast.LENGTH_SHORT).show();
                }
                // The empty view is skipped while the list view is visible, so rows already shown
                // are kept.
                if (fragment.mPullToRefreshView.getVisibility() != View.VISIBLE) {
                    fragment.showEmptyView();
                }
            }
            if (mode == 0) {
                fragment.showFloatLayout(firstVisibleIndex);
            }
        } else {
            // A failure leaves the adapter rows as they were and only changes the flag and the
            // visible view.
            fragment.mRequestFailed = true;
            fragment.showErrorView();
        }
        if (fragment.mPullToRefreshView.isRefreshing()) {
            fragment.mPullToRefreshView.onRefreshComplete();
        }
    }
}
