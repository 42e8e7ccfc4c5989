/*
 * Displays a paged news list tied to the signed-in account's optional list, switching among login,
 * no-optional, loading, error, empty and list panels. refreshOptionalView picks the state and,
 * when an account and a non-empty optional list exist, requests up to 500 news ids. Pull-up then
 * fetches the next 20 items by id from mNewsIdListRsp, and pull-down re-requests ids with that
 * response's version. Between onAttach and onDetach the fragment listens to OptionalManager and to
 * a login-state broadcast. A Handler built on this class hides the float text 1500 ms after
 * showFloatLayout shows it.
 */
package com.velrodor.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.news.adapter.NewsOptionalAdapter;
import com.velrodor.sdk.news.NewsApi;
import com.velrodor.sdk.news.model.NewsIdListResponse;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.user.OptionalDataListener;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.upstocksdk.R;

import java.util.List;

public class NewsOptionalFragment extends NewsBaseFragment implements Handler.Callback, View.OnClickListener,
        UPPullToRefreshBase.OnRefreshListener<RecyclerView>, OptionalDataListener {

    /**
     * Message code whose arrival hides the float text; showFloatLayout posts it with a delay.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;

    UPPullToRefreshRecyclerView mPullToRefreshView;
    private TextView mFloatText;
    private View mLoadingView;
    private View mLoginView;
    private View mNoOptionalView;
    private UPEmptyView mErrorView;
    private View mEmptyView;

    NewsOptionalAdapter mAdapter;
    /**
     * Latest id-list response, or null; refreshOptionalView resets it. Pull-up pages through its
     * ids, and pull-down sends its version.
     */
    NewsIdListResponse mNewsIdListRsp;
    private BroadcastReceiver mReceiver;
    private Handler mHandler;
    /**
     * List type sent with every request; it comes from the "news_type" argument or saved state and
     * defaults to 0.
     */
    int mNewsType = 0;
    /**
     * Package-private and never assigned in this class; reload re-requests the id list only while
     * it is true.
     */
    boolean mRequestFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation this runs after setArguments, so the saved value takes precedence over the
        // argument.
        if (savedInstanceState != null) {
            mNewsType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, R.layout.news_optional_list_fragment, container);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mNewsType = args.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mNewsType);
    }

    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister calls in onDetach, so the listener and receiver live only
        // while the fragment is attached.
        OptionalManager.register(context, this);
        registerReceiver(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        OptionalManager.unregister(getContext(), this);
        unregisterReceiver(getContext());
    }

    @Override
    public void initView(View rootView) {
        // Built in initView on the main thread, so handleMessage runs there and may touch views.
        mHandler = new Handler(this);

        mPullToRefreshView = rootView.findViewById(R.id.pull_to_refresh_view);
        mFloatText = rootView.findViewById(R.id.float_text_tv);
        mLoadingView = rootView.findViewById(R.id.progress_bar);
        mErrorView = rootView.findViewById(R.id.error_view);
        mErrorView.setButtonClickListener(this);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mPullToRefreshView.setEmptyView(mEmptyView);

        mLoginView = rootView.findViewById(R.id.login_layout);
        mNoOptionalView = rootView.findViewById(R.id.no_optional_layout);

        mLoginView.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        mNoOptionalView.setOnClickListener(this);

        mAdapter = new NewsOptionalAdapter(getContext());
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);

        RecyclerView recyclerView = mPullToRefreshView.getRefreshableView();

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));

        mPullToRefreshView.setOnRefreshListener(this);

        // Sets the first panel state once every view and the adapter exist; it dereferences them
        // all.
        refreshOptionalView();
    }

    /**
     * With no account the login panel shows. With an account but a null or empty optional list the
     * no-optional panel shows. Otherwise ids are requested with newsId "-1", mode 0, count 500 and
     * version "-1". The spinner appears only when the adapter is empty, so a list already shown
     * stays visible during the request.
     */
    final void refreshOptionalView() {
        // Cleared first, so until a new response arrives pull-up ends at once and pull-down sends
        // version "-1".
        mNewsIdListRsp = null;
        LoginSession ls = UserManager2.getAccount(getContext());
        if (null == ls) {
            showLoginView();
        } else if (OptionalManager.getOptionalList(getContext()) == null || OptionalManager.getOptionalList(getContext()).isEmpty()) {
            showNoOptionalView();
        } else {
            List<NewsItem> items = mAdapter.getNewsListData();
            if (items == null || items.isEmpty()) {
                showLoadingView();
            }
            getNewsIdList(mNewsType, "-1", 0, 500, "-1");
        }
    }

    private void registerReceiver(Context context) {
        // A new receiver on each attach. unregisterReceiver nulls it, so a second unregister does
        // nothing.
        mReceiver = new OptionalLoginReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        context.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void reload() {
        // The spinner replaces only the error panel; a visible list stays in place while the
        // request runs.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }

        if (mRequestFailed) {
            getNewsIdList(mNewsType, "-1", 0, 500, "-1");
        }
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the three clickable panels; the error view is registered both as
        // a click target and as the button listener.
        if (v == mLoginView) {
            SchemeNavigator.openLogin(getContext());
        } else if (v == mNoOptionalView) {
            SchemeNavigator.openSearch(getContext());
        } else if (v == mErrorView) {
            reload();
        }
    }

    @Override
    public void onOptionalDataChange(List<UPOptional> optionalList) {
        // Optional-list changes can arrive from onAttach onward. Before a root view exists the
        // panels and adapter are still null, and refreshOptionalView would fail on them.
        if (mRootView == null) {
            return;
        }
        refreshOptionalView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is reported as handled, including unknown codes.
        if (msg.what == MSG_SHOW_FLOAT_LAYOUT) {
            mFloatText.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase<RecyclerView> refreshView) {
        // With no response yet, version is "-1", the same value the first request sends.
        String version = mNewsIdListRsp != null ? mNewsIdListRsp.getVersion() : "-1";
        getNewsIdList(mNewsType, "-1", 0, 500, version);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase<RecyclerView> refreshView) {
        // Number of items already shown; it is also the index of the first id not yet requested.
        List<NewsItem> newsItems = mAdapter.getNewsListData();
        int count = newsItems == null ? 0 : newsItems.size();

        // No response or no ids: only the pull indicator is stopped, and no request is made.
        if (mNewsIdListRsp == null || !mNewsIdListRsp.hasIds()) {
            refreshView.onRefreshComplete();
            return;
        }

        List<String> ids = mNewsIdListRsp.getIds();
        int totalCount = ids == null ? 0 : ids.size();

        // next page: at most 20 of the ids not yet loaded
        String[] newsIds = null;
        // Example: 500 ids with 45 shown gives 20 ids, indexes 45 to 64. With 495 shown, itemCount
        // drops to 5 (495 to 499). With all 500 shown, newsIds stays null, and getNewsList then
        // shows the no-data toast.
        if (count < totalCount) {
            int itemCount = 20;
            if (totalCount - count < 20) {
                itemCount = totalCount - count;
            }
            newsIds = new String[itemCount];
            for (int index = count; index < count + itemCount; index++) {
                newsIds[index - count] = ids.get(index);
            }
        }
        getNewsList(mNewsType, newsIds, 1, "-1");
    }

    private void getNewsIdList(int type, String newsId, int mode, int count, String version) {
        LoginSession ls = UserManager2.getAccount(getContext());
        // A logged-out user sends an empty token rather than skipping the request.
        String token = ls != null ? ls.getToken() : "";
        // The callback receives this fragment together with the version and type of this request.
        NewsApi.fetchNews(getContext(), token, type, newsId, mode, count, version, new OptionalNewsIdCallback(this, version, type));
    }

    final void getNewsList(int type, String[] newsId, int mode, String version) {
        // Only a mode-1 (page) request with no ids stops here: it shows a toast and ends the pull
        // indicator. Other modes always reach the network.
        if (mode == 1 && (newsId == null || newsId.length == 0)) {
            Toast.makeText(getContext(), getString(R.string.news_none_data_tip), Toast.LENGTH_SHORT).show();

            if (mPullToRefreshView.isRefreshing()) {
                mPullToRefreshView.onRefreshComplete();
            }
            return;
        }

        LoginSession ls = UserManager2.getAccount(getContext());
        String token = ls != null ? ls.getToken() : "";
        NewsApi.fetchNews(getContext(), token, type, newsId, version, new OptionalListResultCallback(this, mode));
    }

    final void showFloatLayout(int count) {
        // getString needs the fragment to be attached, and a late callback could arrive after
        // detach.
        if (!isAdded()) {
            return;
        }
        if (count > 0) {
            // Example: a count of 3 gives the front text, then "3", then the behind text; zero or
            // negative counts use the none text.
            mFloatText.setText(getString(R.string.news_float_text_front) + count + getString(R.string.news_float_text_behind));
        } else {
            mFloatText.setText(getString(R.string.news_float_text_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 1500 ms timer, so repeated calls keep the
        // text visible.
        mHandler.removeMessages(MSG_SHOW_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }

    private void showLoginView() {
        // Clearing the adapter means stale news is not shown when refreshOptionalView later leaves
        // this state.
        mAdapter.setNewsListData(null);
        mLoginView.setVisibility(View.VISIBLE);
        mNoOptionalView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNoOptionalView() {
        mAdapter.setNewsListData(null);
        mNoOptionalView.setVisibility(View.VISIBLE);
        mLoginView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    final void showErrorView() {
        // A failure changes nothing while the list or empty view is visible, so a failed refresh
        // keeps the current content.
        if (mEmptyView.getVisibility() != View.VISIBLE && mPullToRefreshView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mNoOptionalView.setVisibility(View.GONE);
            mLoginView.setVisibility(View.GONE);
        }
    }

    final void showEmptyView() {
        mNoOptionalView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // The list container stays visible alongside the empty view, unlike the research fragment,
        // which hides it.
        mPullToRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mNoOptionalView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    final void showRecyclerView() {
        mNoOptionalView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }
}
