/*
 * Shows a pull-to-refresh news list for the category stored under "news_type". The first
 * startRefreshData shows the spinner and asks NewsDbManager for cached news. A MSG_QUERY_NEWS_DB
 * message carrying a NewsListResponse goes to dealQueryNewsDB, which shows any cached banners or
 * items and then always requests the first page through NewsApi. Pulling down re-requests the
 * first page, and pulling up requests the page after the last loaded item. The package-private
 * show methods switch among the loading, error, empty and list views, and showFloatLayout briefly
 * shows a count text.
 */
package com.velrodor.news.fragment;

import android.content.Context;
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
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 资讯常规列表
 */
public class NewsCommonListFragment extends NewsBaseFragment implements Handler.Callback, View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener<RecyclerView> {

    /**
     * Despite its name, this message hides the float text; showFloatLayout posts it delayed.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;
    /**
     * Handled by dealQueryNewsDB, which treats msg.obj as a NewsListResponse or null.
     */
    private static final int MSG_QUERY_NEWS_DB = 1;

    UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;
    NewsCommonListAdapter mAdapter;
    private TextView mFloatText;
    private View mLoadingView;
    private UPEmptyView mErrorView;
    private UPEmptyView mEmptyView;
    Handler mHandler;

    int mListType = 0; // 资讯分类类型
    /**
     * Sent with pull-down and pull-up requests; the post-cache fetch and reload send "-1" instead.
     */
    String mBannerVersion = "-1"; // banner 版本号
    boolean mRequestFailed; // 标识请求是否失败
    /**
     * Not saved in the bundle, so a recreated fragment shows the spinner and reads the database
     * again on its first start.
     */
    private boolean isLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the base overload, which inflates only on the first call and reuses
        // mRootView after that.
        return onCreateView(inflater, R.layout.news_common_list_fragment, container);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            mListType = bundle.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void initView(View view) {
        mPullToRefreshRecyclerView = view.findViewById(R.id.pull_to_refresh_view);
        mFloatText = (TextView) view.findViewById(R.id.float_text_tv);
        mLoadingView = view.findViewById(R.id.progress_bar);
        mErrorView = view.findViewById(R.id.error_view);
        mErrorView.setButtonClickListener(this);
        mEmptyView = view.findViewById(R.id.empty_view);
        mPullToRefreshRecyclerView.setEmptyView(mEmptyView);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);

        // The adapter takes the category when it is built, so mListType must already come from
        // arguments or saved state; later changes do not reach it.
        mAdapter = new NewsCommonListAdapter(getContext(), mListType);

        // BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        UPDividerItemDecoration divider = new UPDividerItemDecoration(getContext());
        divider.setDividerColor(getResources().getColor(R.color.up_base_divider_color));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(divider);

        // Bound to the looper of the thread running initView; messages are dispatched to
        // handleMessage.
        mHandler = new Handler(this);
    }

    @Override
    public void startRefreshData() {
        // The spinner and the database read happen once per instance; later visibility changes
        // only restart the adapter.
        if (!isLoaded) {
            showLoadingView();
            getDataFromDB();
            isLoaded = true;
        }
        // Null until initView has run; setHasFoot is reapplied before every adapter start.
        if (null != mAdapter) {
            mAdapter.setHasFoot(true);
            mAdapter.onStart();
        }
    }

    @Override
    public void stopRefreshData() {
        if (null != mAdapter) {
            mAdapter.onStop();
        }
    }

    @Override
    public void reload() {
        // The two checks are independent: the spinner replaces the error view only while the error
        // view is showing, and a first-page request with banner version "-1" goes out only after a
        // failed request.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) {
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        getBriefList(mListType, "-1", 0, 20, mBannerVersion);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Anchors on the last loaded item with direction 1; for example, items with ids "a" to "t"
        // send "t". A null or empty list sends "-1".
        String newsId = "-1";
        List<NewsItem> newsList = mAdapter.getNewsListData();
        if ((newsList != null) && (!newsList.isEmpty())) {
            newsId = newsList.get(newsList.size() - 1).id;
        }
        getBriefList(mListType, newsId, 1, 20, mBannerVersion);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_FLOAT_LAYOUT: {
                mFloatText.setVisibility(View.GONE);
                break;
            }
            case MSG_QUERY_NEWS_DB: {
                dealQueryNewsDB(msg);
                break;
            }
        }
        // Returns true for every message code, so the Handler never runs its own handleMessage.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the error view's button is wired to this listener in initView.
        if (view == mErrorView) {
            reload();
        }
    }

    private void getDataFromDB() {
        Context context = getContext();
        NewsDbManager dbManager = NewsDbManager.getInstance(context);
        dbManager.loadNews(mListType, new QueryResultForwarder(this));
    }

    private void getBriefList(int listType, String newsId, final int direction, int pageSize, String bannerVersion) {
        Context context = getContext();
        LoginSession session = UserManager2.getAccount(context);
        // Without a session the request still goes out, with an empty token.
        String token = (session != null) ? session.getToken() : "";
        // The callback receives the same direction and anchor id used for this request.
        NewsApi.fetchNews(context, token, listType, newsId, direction, pageSize, bannerVersion, new CommonListResultCallback(this, direction, newsId));
    }

    /**
     * Returns early once detached, since getString needs an attached fragment. The text hides 1500
     * ms later, and a later call replaces the pending hide message.
     */
    final void showFloatLayout(int count) {
        if (!isAdded()) {
            return;
        }
        // For a count of 5, the text is the front string, then "5", then the behind string; zero
        // or negative counts show the none string.
        if (count > 0) {
            mFloatText.setText(getString(R.string.news_float_text_front) + count + getString(R.string.news_float_text_behind));
        } else {
            mFloatText.setText(getString(R.string.news_float_text_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_SHOW_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }

    private void dealQueryNewsDB(Message msg) {
        if (msg.obj != null) {
            NewsListResponse result = (NewsListResponse) msg.obj;
            List<?> bannerList = result.getBannerList();
            List<NewsItem> newsList = result.getNewsList();
            // Cached data is shown only if banners or items exist; otherwise the spinner stays up
            // while the request below runs.
            if ((bannerList != null && !bannerList.isEmpty()) || (newsList != null && !newsList.isEmpty())) {
                showRecyclerView();
                mAdapter.setNewsBannerData(result.getBannerList());
                mAdapter.setNewsListData(result.getNewsList());
            }
        }

        // Runs even when the cache was empty or msg.obj was null, always for the first page with
        // banner version "-1".
        getBriefList(mListType, "-1", 0, 20, "-1");
    }

    final void showErrorView() {
        // The error appears only when neither the empty view nor the list is visible, so content
        // already on screen is kept; otherwise the loading view is left unchanged.
        if ((mEmptyView.getVisibility() != View.VISIBLE) && (mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE)) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    final void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // The list stays visible alongside the empty view, which was registered with setEmptyView
        // in initView.
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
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
