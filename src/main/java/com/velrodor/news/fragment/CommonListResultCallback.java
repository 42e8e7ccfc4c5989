/*
 * Applies one news list reply to a NewsCommonListFragment by writing its adapter, view-state
 * fields and pull-to-refresh view directly. The constructor fixes mode and newsId for one request,
 * and onResult then takes one of three paths: content arrived, success with nothing, or failure
 * with error view and toast. When newsId is "-1" the rows are replaced; otherwise they go to
 * addNewsListData with the mode. With mode 0 the first 20 adapter rows are stored through
 * NewsDbManager and showFloatLayout gets an index found by matching the old first row in the new
 * rows.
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
 * 资讯列表回调
 *
 */
class CommonListResultCallback implements NewsListCallback {

    /**
     * Mode 0 leads to caching and the float layout; mode 1 leads to the no-data toast when nothing
     * arrives.
     */
    final int mode;
    final String newsId;
    final NewsCommonListFragment fragment;

    CommonListResultCallback(NewsCommonListFragment fragment, int mode, String newsId) {
        this.fragment = fragment;
        this.mode = mode;
        this.newsId = newsId;
    }

    @Override
    public void onResult(NewsListResponse response) {
        int firstVisibleIndex = 0;
        if (response != null && response.isSuccess()) {
            fragment.mRequestFailed = false;
            // A reply with banners but no news rows still counts as content, so the list is shown
            // rather than the empty view.
            if (response.getNewsList() != null && !response.getNewsList().isEmpty() || response.getBannerList() != null && !response.getBannerList().isEmpty()) {
                fragment.showRecyclerView();
                fragment.mBannerVersion = response.getBannerVersion();
                if (response.getBannerList() != null) {
                    fragment.mAdapter.setNewsBannerData(response.getBannerList());
                    NewsDbManager.getInstance(fragment.getContext()).saveNews(fragment.mListType, response.getBannerList(), true);
                }
                List<NewsItem> newsList = response.getNewsList();
                // The default index is the number of new rows: 8 new rows give 8 unless the search
                // below finds the old first row.
                firstVisibleIndex = newsList == null ? 0 : newsList.size();
                // "-1" means the rows are replaced, so the old first id is read before
                // setNewsListData overwrites them. With old first id "A" and new ids [X, Y, A],
                // the index becomes 2.
                if (TextUtils.equals(newsId, "-1")) {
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
                            // There are old rows but no new ones, so the index falls back to 0.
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
                        // Only the head of the list is cached: 35 rows save 20, and 7 rows save 7.
                        // Banners were saved above with the flag true; news rows use false.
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
                // The empty view is shown only when the list isn't already visible, so rows
                // already on screen stay after an empty load.
                if (fragment.mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE) {
                    fragment.showEmptyView();
                }
            }
            if (mode == 0) {
                fragment.showFloatLayout(firstVisibleIndex);
            }
        } else {
            fragment.mRequestFailed = true;
            fragment.showErrorView();
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), R.string.up_base_network_error_toast, Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after every path, failure included, so a pull-to-refresh never stays spinning.
        if (fragment.mPullToRefreshRecyclerView.isRefreshing()) {
            fragment.mPullToRefreshRecyclerView.onRefreshComplete();
        }
    }
}
