/*
 * Applies one news list reply to a NewsOptionalFragment. It has no newsId: mode 0 replaces the
 * adapter rows, and any other mode hands them to addNewsListData. A success with no rows gives a
 * toast in mode 1 and the empty view if the list is hidden. A failure only shows the error view
 * and leaves mRequestFailed alone. With mode 0 the first 20 rows are stored under mNewsType and
 * showFloatLayout receives the position of the old first row within the new rows.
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
 * 自选器列表回调
 *
 */
class OptionalListResultCallback implements NewsListCallback {

    final int mode;
    final NewsOptionalFragment fragment;

    OptionalListResultCallback(NewsOptionalFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResult(NewsListResponse response) {
        int firstVisibleIndex = 0;
        if (response != null && response.isSuccess()) {
            // A null or empty list counts as no data.
            if (response.getNewsList() == null || response.getNewsList().isEmpty()) {
                if (mode == 1 && fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.news_none_data_tip), Toast.LENGTH_SHORT).show();
                }
                if (fragment.mPullToRefreshView.getVisibility() != View.VISIBLE) {
                    fragment.showEmptyView();
                }
            } else {
                fragment.showRecyclerView();
                List<NewsItem> newsList = response.getNewsList();
                // The default index is the number of new rows: 6 new rows give 6 when the old
                // first row is absent from them.
                firstVisibleIndex = newsList == null ? 0 : newsList.size();
                // Mode 0 replaces the rows, so the old first id must be read before
                // setNewsListData. With old first "A" and new [X, Y, Z, A], the index is 3.
                if (mode == 0) {
                    List<NewsItem> preNewsList = fragment.mAdapter.getNewsListData();
                    if (preNewsList != null && !preNewsList.isEmpty()) {
                        String firstId = preNewsList.get(0).id;
                        if (newsList != null && !newsList.isEmpty()) {
                            for (int i = 0; i < newsList.size(); i++) {
                                if (TextUtils.equals(newsList.get(i).id, firstId)) {
                                    firstVisibleIndex = i;
                                    break;
                                }
                            }
                        } else {
                            firstVisibleIndex = 0;
                        }
                    }
                    fragment.mAdapter.setNewsListData(newsList);
                } else {
                    fragment.mAdapter.addNewsListData(newsList, mode);
                }
                if (mode == 0) {
                    List<NewsItem> list = fragment.mAdapter.getNewsListData();
                    if (list != null && !list.isEmpty()) {
                        // Caps the stored copy at 20 rows: 25 rows save 20, and 9 rows save 9.
                        int count = list.size() < 20 ? list.size() : 20;
                        List<NewsItem> array = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            array.add(list.get(i));
                        }
                        // The cache key is mNewsType, the same key OptionalLoginReceiver clears on
                        // a login change.
                        NewsDbManager.getInstance(fragment.getContext()).saveNews(fragment.mNewsType, array, false);
                    }
                }
            }
            if (mode == 0) {
                fragment.showFloatLayout(firstVisibleIndex);
            }
        } else {
            // The adapter keeps its old rows on failure; only the error view is shown.
            fragment.showErrorView();
        }
        if (fragment.mPullToRefreshView.isRefreshing()) {
            fragment.mPullToRefreshView.onRefreshComplete();
        }
    }
}
