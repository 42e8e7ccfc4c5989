/*
 * Shows a pull-to-refresh list of notice items for the category under "news_type", with no
 * banners. Unlike the common list, the spinner and the database read start in initView, which the
 * base class runs only on the first inflate. startRefreshData and stopRefreshData do nothing here,
 * so visibility and lifecycle do not affect loading. The cached result handled in dealQueryNewsDB
 * is shown when it has items and is always followed by a first-page request. Pulling down anchors
 * on the first loaded item and pulling up on the last, and both send "-1" as the banner version.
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
import com.velrodor.news.adapter.NewsNoticeAdapter;
import com.velrodor.sdk.news.NewsApi;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;
import com.velrodor.sdk.news.db.NewsDbManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 资讯常规公告列表
 */
public class NewsNoticeFragment extends NewsBaseFragment implements Handler.Callback, View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener {

    /**
     * The handler hides the float text for this code; showFloatLayout posts it 1500 ms after
     * showing the text.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;
    private static final int MSG_QUERY_NEWS_DB = 1;

    UPPullToRefreshRecyclerView mPullToRefreshView;
    NewsNoticeAdapter mAdapter;
    private TextView mFloatText;
    private View mLoadingView;
    /**
     * Held as plain Views; a click anywhere on the error view reaches onClick.
     */
    private View mErrorView;
    private View mEmptyView;
    Handler mHandler;

    int mListType = 0; // 资讯分类类型
    boolean mRequestFailed; // 标识请求是否失败

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as NewsCommonListFragment, so initView looks up the same view
        // ids.
        return onCreateView(inflater, R.layout.news_common_list_fragment, container);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Arguments are read here, before onCreate and initView, so the adapter built in initView
        // sees the category; a missing key gives 0.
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
        mPullToRefreshView = view.findViewById(R.id.pull_to_refresh_view);
        mFloatText = (TextView) view.findViewById(R.id.float_text_tv);
        mLoadingView = view.findViewById(R.id.progress_bar);
        mErrorView = view.findViewById(R.id.error_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorView.setOnClickListener(this);
        mPullToRefreshView.setOnRefreshListener(this);

        // The category is fixed when the adapter is built; changing mListType later does not reach
        // the adapter.
        mAdapter = new NewsNoticeAdapter(getContext(), mListType);

        mPullToRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshView.getRefreshableView();
        UPDividerItemDecoration divider = new UPDividerItemDecoration(getContext());
        divider.setDividerColor(getResources().getColor(R.color.up_base_divider_color));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(divider);

        mHandler = new Handler(this);
        // Loading starts as soon as the view exists, even if the fragment is not yet visible.
        showLoadingView();
        getDataFromDB();
    }

    @Override
    public void reload() {
        // The spinner replaces the error view only while the error view is showing, and a
        // first-page request goes out only after a failed request; each check stands alone.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) {
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Direction 0 anchored on the first loaded item; items "a" to "t" send "a". With no items,
        // "-1" is sent.
        String newsId = "-1";
        List<NewsItem> newsList = mAdapter.getNewsListData();
        if ((newsList != null) && (!newsList.isEmpty())) {
            newsId = newsList.get(0).id;
        }
        getBriefList(mListType, newsId, 0, 20, "-1");
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        String newsId = "-1";
        List<NewsItem> newsList = mAdapter.getNewsListData();
        if ((newsList != null) && (!newsList.isEmpty())) {
            // Direction 1 anchored on the last item, for example "t" for items "a" to "t".
            newsId = newsList.get(newsList.size() - 1).id;
        }
        getBriefList(mListType, newsId, 1, 20, "-1");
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
        // Every message is consumed, so the Handler never falls back to its own handleMessage.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == mErrorView) {
            reload();
        }
    }

    /**
     * Left empty because loading starts from initView rather than from the base class's
     * start-and-visible gate.
     */
    @Override
    public void startRefreshData() {
    }

    @Override
    public void stopRefreshData() {
    }

    private void getDataFromDB() {
        Context context = getContext();
        NewsDbManager dbManager = NewsDbManager.getInstance(context);
        dbManager.loadNews(mListType, new NoticeResultCallback(this));
    }

    private void getBriefList(int listType, String newsId, final int direction, int pageSize, String bannerVersion) {
        Context context = getContext();
        LoginSession session = UserManager2.getAccount(context);
        // Without a session the request still goes out, with an empty token.
        String token = (session != null) ? session.getToken() : "";
        // The callback gets the direction and anchor id this request used.
        NewsApi.fetchNews(context, token, listType, newsId, direction, pageSize, bannerVersion, new NoticeListResultCallback(this, direction, newsId));
    }

    /**
     * Returns early once detached, since getString needs an attached fragment. The text hides 1500
     * ms later, and a later call replaces the pending hide message.
     */
    final void showFloatLayout(int count) {
        if (!isAdded()) {
            return;
        }
        // A count of 3 gives the front string, then "3", then the behind string; zero or less
        // gives the none string.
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
            List<NewsItem> newsList = result.getNewsList();
            // Only items are checked, since this list has no banners; with no items the spinner
            // stays up while the request below runs.
            if (newsList != null && !newsList.isEmpty()) {
                showRecyclerView();
                mAdapter.setNewsListData(result.getNewsList());
            }
        }
        // Runs even for a null or empty cache result, always for the first page.
        getBriefList(mListType, "-1", 0, 20, "-1");
    }

    final void showErrorView() {
        // Skips the error if the empty view or the list is already visible, keeping shown content;
        // the spinner is hidden only in the other case.
        if ((mEmptyView.getVisibility() != View.VISIBLE) && (mPullToRefreshView.getVisibility() != View.VISIBLE)) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    final void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Unlike NewsCommonListFragment, the list is hidden here, so the empty view stands alone.
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    final void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

}
