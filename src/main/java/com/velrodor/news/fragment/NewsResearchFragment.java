/*
 * Shows three tabbed news lists, types 31, 32 and 33, keeping a per-type in-memory cache in
 * mDataMap. loadDataByListType shows a cached list or asks NewsDbManager for stored news.
 * MSG_QUERY_NEWS_DB messages, with the type in arg1 and a NewsListResponse in obj, go to
 * dealQueryNewsDB. That method merges the response into the cache, shows it if the type is still
 * current, then requests the first 20 items from the network. Outside code can pick a tab through
 * the static sForceShowType, which onCreate or onResume consumes once.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.news.adapter.NewsCommonListAdapter;
import com.velrodor.sdk.news.NewsApi;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsResearchFragment extends NewsBaseFragment implements Handler.Callback, View.OnClickListener,
        UPPullToRefreshBase.OnRefreshListener<RecyclerView> {

    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;
    /**
     * Database-result message: arg1 holds the list type and obj holds the NewsListResponse.
     */
    private static final int MSG_QUERY_NEWS_DB = 1;

    /**
     * Static, so it applies to whichever instance is created or resumed next. Negative means
     * unset. onCreate clears it once it has applied it, and onResume clears it after switching tab.
     */
    private static int sForceShowType = -1;

    /**
     * Default list type 31, the same type the first tab selects in onClick.
     */
    int mListType = 31;
    /**
     * Version sent with pull requests; this class only reads it, so it stays "-1" here.
     */
    String mBannerVersion = "-1";
    UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;
    NewsCommonListAdapter mAdapter;
    private TextView mFloatText;
    private View mLoadingView;
    private UPEmptyView mErrorView;
    private View mEmptyView;

    Handler mHandler;
    boolean mRequestFailed;

    /**
     * Cache keyed by list type. dealQueryNewsDB appends to these lists, and nothing here clears
     * them.
     */
    Map<Integer, List<NewsItem>> mDataMap = new HashMap<>();

    public static void setResearchType(int type) {
        sForceShowType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins. The forced type is then left set, and onResume applies it through
        // changeTab.
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        } else if (sForceShowType >= 0) {
            mListType = sForceShowType;
            sForceShowType = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, R.layout.news_common_list_fragment, container);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void initView(View rootView) {
        mPullToRefreshRecyclerView = rootView.findViewById(R.id.pull_to_refresh_view);
        mFloatText = rootView.findViewById(R.id.float_text_tv);
        mLoadingView = rootView.findViewById(R.id.progress_bar);
        mErrorView = rootView.findViewById(R.id.error_view);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mErrorView.setButtonClickListener(this);

        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mAdapter = new NewsCommonListAdapter(getContext(), mListType);
        // Tab clicks from the adapter come back to onClick, which maps the tab ids to types 31 to
        // 33.
        mAdapter.setTabClickListener(this);
        mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        UPDividerItemDecoration divider = new UPDividerItemDecoration(getContext());
        divider.setDividerColor(getResources().getColor(R.color.up_base_divider_color));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(divider);

        mHandler = new Handler(this);

        // The spinner shows first; dealQueryNewsDB switches to the list once stored data for the
        // current type arrives.
        showLoadingView();
        loadDataByListType(mListType);
    }

    @Override
    public void startRefreshData() {
        // Null check because these can be called before initView creates the adapter.
        if (mAdapter != null) {
            mAdapter.onStart();
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void reload() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) {
            // Retries the first page: newsId "-1", mode 0, 20 items, version "-1".
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        forceShowTypeIfNecessary();
    }

    private void forceShowTypeIfNecessary() {
        // Consumed once; resetting to -1 stops the next onResume from switching tab again.
        if (sForceShowType < 0) {
            return;
        }
        changeTab(sForceShowType);
        sForceShowType = -1;
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase<RecyclerView> refreshView) {
        getBriefList(mListType, "-1", 0, 20, mBannerVersion);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase<RecyclerView> refreshView) {
        List<NewsItem> items = mAdapter.getNewsListData();
        // Pages from the id of the last shown item with mode 1. An empty list sends "-1", like a
        // first-page request.
        String newsId = items != null && !items.isEmpty() ? items.get(items.size() - 1).id : "-1";
        getBriefList(mListType, newsId, 1, 20, mBannerVersion);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_SHOW_FLOAT_LAYOUT:
            mFloatText.setVisibility(View.GONE);
            return true;
        case MSG_QUERY_NEWS_DB:
            // Handled on the main thread because dealQueryNewsDB updates views and the adapter.
            dealQueryNewsDB(msg.arg1, (NewsListResponse) msg.obj);
            return true;
        default:
            break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_tab_layout1) {
            changeTab(31);
        } else if (v.getId() == R.id.news_tab_layout2) {
            changeTab(32);
        } else if (v.getId() == R.id.news_tab_layout3) {
            changeTab(33);
        } else if (v == mErrorView) {
            reload();
        }
    }

    /**
     * No spinner is shown: a cached list appears at once, and a database load updates the list
     * when it arrives.
     */
    private void changeTab(int type) {
        mListType = type;
        mAdapter.setListType(mListType);
        loadDataByListType(mListType);
    }

    private void loadDataByListType(int type) {
        List<NewsItem> items = mDataMap.get(type);
        // An empty cached list counts as missing and triggers another database load.
        if (items == null || items.isEmpty()) {
            getDataFromDB(type);
        } else {
            mAdapter.setNewsListData(items);
        }
    }

    private void getDataFromDB(int type) {
        NewsDbManager mgr = NewsDbManager.getInstance(getContext());
        mgr.loadNews(type, new ResearchResultCallback(this, type));
    }

    private void getBriefList(int type, String newsId, int mode, int count, String version) {
        LoginSession ls = UserManager2.getAccount(getContext());
        String token = ls != null ? ls.getToken() : "";
        NewsApi.fetchNews(getContext(), token, type, newsId, mode, count, version,
                new ResearchListResultCallback(this, type, mode, newsId));
    }

    final void showFloatLayout(int count) {
        if (!isAdded()) {
            return;
        }
        if (count > 0) {
            mFloatText.setText(getString(R.string.news_float_text_front) + count + getString(R.string.news_float_text_behind));
        } else {
            mFloatText.setText(getString(R.string.news_float_text_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_SHOW_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }

    private void dealQueryNewsDB(int type, NewsListResponse response) {
        // Only a response with banners or news changes the cache. Example: 2 banners and no news
        // create an empty cache entry and show the banners if the type is current.
        if (response != null && ((response.getBannerList() != null && !response.getBannerList().isEmpty())
                || (response.getNewsList() != null && !response.getNewsList().isEmpty()))) {
            List<NewsItem> items = mDataMap.get(type);
            if (items == null) {
                items = new ArrayList<>();
                mDataMap.put(type, items);
            }

            if (response.getNewsList() != null && !response.getNewsList().isEmpty()) {
                items.addAll(response.getNewsList());
            }

            // The user may have switched tabs while the query ran; other types only fill the
            // cache.
            if (type == mListType) {
                showRecyclerView();
                mAdapter.setNewsBannerData(response.getBannerList());
                mAdapter.setNewsListData(items);
            }
        }

        // Runs even when the database returned nothing, so every database load is followed by a
        // network request for the first 20 items.
        getBriefList(type, "-1", 0, 20, "-1");
    }

    final void showErrorView() {
        // As in the optional fragment, an error never replaces a visible list or empty view.
        if (mEmptyView.getVisibility() != View.VISIBLE && mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    final void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    final void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }
}
