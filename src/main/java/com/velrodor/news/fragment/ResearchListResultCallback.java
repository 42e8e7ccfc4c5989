/*
 * Applies one news list reply for the NewsResearchFragment tab identified by listType. Rows are
 * merged into that tab's list in fragment.mDataMap whether or not the tab is on screen, and with
 * mode 0 the list is cached under listType. The adapter, banners, empty view, error view and
 * toasts change only when fragment.mListType equals listType, so a late reply for another tab only
 * updates its stored list. showFloatLayout (mode 0) and refresh completion run regardless of the
 * tab.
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
 * 研报列表回调
 *
 */
class ResearchListResultCallback implements NewsListCallback {

    final int listType;
    final int mode;
    final String newsId;
    final NewsResearchFragment fragment;

    ResearchListResultCallback(NewsResearchFragment fragment, int listType, int mode, String newsId) {
        this.fragment = fragment;
        this.listType = listType;
        this.mode = mode;
        this.newsId = newsId;
    }

    @Override
    public void onResult(NewsListResponse response) {
        int firstVisibleIndex = 0;
        if (response != null && response.isSuccess()) {
            fragment.mRequestFailed = false;
            if (response.getNewsList() != null && !response.getNewsList().isEmpty() || response.getBannerList() != null && !response.getBannerList().isEmpty()) {
                // Creates the tab's list the first time it is needed, so later replies merge into
                // the same stored instance.
                List<NewsItem> list = fragment.mDataMap.get(listType);
                if (list == null) {
                    list = new ArrayList<>();
                    fragment.mDataMap.put(listType, list);
                }
                List<NewsItem> newsList = response.getNewsList();
                if (newsList == null || newsList.isEmpty()) {
                    // A reply with banners only keeps index 0 and leaves the stored rows
                    // untouched.
                    firstVisibleIndex = 0;
                } else {
                    firstVisibleIndex = newsList.size();
                    // Merge rule: "-1" replaces the stored rows, mode 0 inserts the new rows at
                    // the front, and any other mode appends them. With stored [C, D] and new [A,
                    // B], mode 0 gives [A, B, C, D] and appending gives [C, D, A, B].
                    if (TextUtils.equals(newsId, "-1")) {
                        // The old first id is read before clear(). With stored first "C" and new
                        // [A, B, C], the index is 2; if "C" is not found, the index stays at the
                        // count of new rows.
                        if (!list.isEmpty()) {
                            String firstId = list.get(0).id;
                            for (int i = 0; i < newsList.size(); i++) {
                                if (TextUtils.equals(newsList.get(i).id, firstId)) {
                                    firstVisibleIndex = i;
                                    break;
                                }
                            }
                        }
                        list.clear();
                        list.addAll(newsList);
                    } else if (mode == 0) {
                        list.addAll(0, newsList);
                    } else {
                        list.addAll(newsList);
                    }
                }
                if (mode == 0 && !list.isEmpty()) {
                    // Only the first 20 stored rows are cached: 30 rows save 20, and 4 save 4.
                    int count = list.size() < 20 ? list.size() : 20;
                    List<NewsItem> array = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        array.add(list.get(i));
                    }
                    NewsDbManager.getInstance(fragment.getContext()).saveNews(listType, array, false);
                }
                // Screen state is touched only for the visible tab, but the stored list for
                // listType was already updated above.
                if (fragment.mListType == listType) {
                    fragment.showRecyclerView();
                    fragment.mBannerVersion = response.getBannerVersion();
                    if (response.getBannerList() != null) {
                        fragment.mAdapter.setNewsBannerData(response.getBannerList());
                        NewsDbManager.getInstance(fragment.getContext()).saveNews(listType, response.getBannerList(), true);
                    }
                    fragment.mAdapter.setNewsListData(list);
                }
            } else if (fragment.mListType == listType) {
                if (mode == 1 && fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.news_none_data_tip), Toast.LENGTH_SHORT).show();
                }
                if (fragment.mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE) {
                    fragment.showEmptyView();
                }
            }
            if (mode == 0) {
                fragment.showFloatLayout(firstVisibleIndex);
            }
        } else if (fragment.mListType == listType) {
            fragment.mRequestFailed = true;
            fragment.showErrorView();
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), R.string.up_base_network_error_toast, Toast.LENGTH_SHORT).show();
            }
        }
        if (fragment.mPullToRefreshRecyclerView.isRefreshing()) {
            fragment.mPullToRefreshRecyclerView.onRefreshComplete();
        }
    }
}
