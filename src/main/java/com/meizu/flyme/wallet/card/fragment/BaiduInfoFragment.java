/*
 * Shows one channel's cards in a pull-to-refresh list and loads them page by page through
 * BaiduInfoPresenter. A pull-down, or the fragment becoming visible, resets to page 1 and replaces
 * the list; a pull-up moves to the next page and appends. mIsRefresh is set before every request,
 * and loadDataSuccess, finishLoadingView and notifyDataSetChanged read it to decide whether to
 * clear the list, which refresh animation to stop and which adapter notification to send. On RxBus
 * it posts a tab_change event whenever scrolling crosses one screen height. It listens for
 * click_tab_to_top to scroll back up.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.contract.BaiduInfoContract;
import com.meizu.flyme.wallet.card.presenter.BaiduInfoPresenter;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.widget.FeedRefreshView;
import com.mini.keeper.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Vector;

/**
 * 百度信息流fragment
 */

public class BaiduInfoFragment extends BaseFragment implements BaiduInfoContract.View {

    /**
     * Assigned by BaiduInfoFragment_ViewBinding from R.id.refresh_recycler_view rather than in
     * this class; initRefreshRecyclerView and gotoTop dereference it.
     */
    PullToRefreshRecyclerView mRefreshRecyclerView;

    private BaiduInfoPresenter mBaiduInfoPresenter;
    private CardAdapter mCardAdapter;
    private RecyclerView mRecyclerView;
    private FeedRefreshView mRefreshView;

    /**
     * Pages start at 1; each pull-down or visible resume sets it back to 1 before requesting.
     */
    private int mPageIndex = 1;
    private int mChannelId;
    private int mTabType;
    /**
     * True means the next result replaces the list, false means it is appended; it is set before
     * each loadData call and read when the result comes back.
     */
    private boolean mIsRefresh = true;

    /**
     * Remembers the last state posted on tab_change, so the scroll listener posts only when the
     * threshold is crossed, not on every scroll event.
     */
    private boolean showingTop;
    private int mScreenHeight;
    /**
     * Number of items loaded since the last refresh result, passed on to the presenter; for
     * example, a refresh returning 10 items sets it to 10, and a next page of 8 raises it to 18.
     */
    private int mNewsPosition = 0;
    private Observable<ClickTabToTopEvent> mClickTabToTopObservable;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * The same Vector is handed to CardAdapter and passed again through updateDatas, so clearing
     * it here also empties what the adapter holds.
     */
    private Vector<CardBaseBean> mCardList = new Vector<>();

    /**
     * The Bundle keys here must match the ones initArguments reads, or both values come back as 0.
     */
    public static BaiduInfoFragment getInstants(int channelId, int tabType) {
        BaiduInfoFragment baiduInfoFragment = new BaiduInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("baidu_info_flow_channel_id", channelId);
        bundle.putInt("tab_type", tabType);
        baiduInfoFragment.setArguments(bundle);
        return baiduInfoFragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_info_flow;
    }

    @Override
    protected void initView(View view) {

        // Kept as the scroll distance past which the go-to-top state is posted.
        mScreenHeight = ScreenUtils.getScreenHeight();

        // Arguments are read before the RxBus subscription, so mTabType is filled in before any
        // click_tab_to_top event is compared against it.
        initArguments();

        initPresenter();

        initRefreshRecyclerView();

        initRxBus();

    }

    private void initArguments() {
        Bundle bundle;
        // With no arguments, mChannelId and mTabType both stay 0.
        if (getArguments() != null) {
            bundle = getArguments();
            mChannelId = bundle.getInt("baidu_info_flow_channel_id");
            mTabType = bundle.getInt("tab_type");
        }
    }

    private void initPresenter() {
        mBaiduInfoPresenter = new BaiduInfoPresenter(getContext(), this);
    }

    private void initRxBus() {
        mClickTabToTopObservable = RxBus.getInstance().register("click_tab_to_top");
        Disposable disposable = mClickTabToTopObservable.subscribe(new Consumer<ClickTabToTopEvent>() {
            @Override
            public void accept(ClickTabToTopEvent event) throws Exception {
                // Only the visible fragment whose tab type matches reacts, so the other instances
                // subscribed to the same event ignore it.
                if (isVisibleToUser && event.tabType == mTabType) {
                    gotoTop();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Under RxJava an error ends this subscription, so after it is logged no further
                // click_tab_to_top events reach this fragment.
                if (throwable != null) {
                    Log.e(TAG, throwable.getMessage());
                }
            }
        });
        mDisposable.add(disposable);
    }

    /**
     * With a layout manager it smooth-scrolls to item 0 and starts the header refresh; without one
     * it only jumps to position 0 and starts no refresh.
     */
    public void gotoTop() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() != null) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(getContext());
                scroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
                mRefreshRecyclerView.startRefresh();
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    private void initRefreshRecyclerView() {
        mRefreshView = new FeedRefreshView(getContext());
        mRefreshRecyclerView.setHeaderHeight(60f);
        mRefreshRecyclerView.setHeaderView(mRefreshView);
        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullDownToRefresh(refreshLayout);
                // A pull-down asks for page 1 again and flags the result to replace the current
                // cards.
                mIsRefresh = true;
                mPageIndex = 1;
                mBaiduInfoPresenter.loadData(mPageIndex, mChannelId, mNewsPosition);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullUpToRefresh(refreshLayout);
                // A pull-up requests the next page, for example page 3 after pages 1 and 2, and
                // flags the result to be appended.
                mIsRefresh = false;
                mPageIndex = mPageIndex + 1;
                mBaiduInfoPresenter.loadData(mPageIndex, mChannelId, mNewsPosition);
            }
        });
        mRefreshRecyclerView.setAutoLoadMore(true);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over mCardList itself, so later additions to the list are what the
        // range notifications describe.
        mCardAdapter = new CardAdapter(getContext(), mCardList);
        mRecyclerView.setAdapter(mCardAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds top padding to the scroll offset; with a screen height of 2000 px, an
                // offset of 2100 px counts as past one screen.
                int scrollOffset = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();
                if (mScreenHeight > 0 && scrollOffset > mScreenHeight) {
                    // While the not-logged-in layout is showing, each scroll event past the
                    // threshold asks for it to be hidden.
                    if (MainActivity.isLayoutNotLoginShow()) {
                        RxBus.getInstance().post("hide_not_login_layout", true);
                    }
                    if (!showingTop) {
                        showingTop = true;
                        // Posted once when the threshold is first crossed, with 1 as the second
                        // argument; crossing back posts 0, and showingTop stops the same value
                        // from being posted twice in a row.
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
                        Log.d("TabChangeEvent", "onScrolled: 显示至顶");
                    }
                } else {
                    if (showingTop) {
                        showingTop = false;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
                        Log.d("TabChangeEvent", "onScrolled: 取消至顶");
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (showingTop) {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
            } else {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
            }
        }
    }

    @Override
    protected void onFragmentResume(boolean isVisible) {
        if (isVisible) {
            showOrHideLoading(true);
            mIsRefresh = true;
            mPageIndex = 1;
            mBaiduInfoPresenter.loadData(mPageIndex, mChannelId, mNewsPosition);
        }
    }

    @Override
    public void loadDataSuccess(List<CardBaseBean> list) {
        // The header's update count is set only for a non-empty result; an empty one keeps the
        // previous count.
        if (list != null && list.size() > 0) {
            mRefreshView.setUpdateCount(list.size());
        }
        // Runs before mIsRefresh could change, so it stops the animation for the same request that
        // produced this result.
        finishLoadingView();
        if (mIsRefresh) {
            // On a refresh the old cards are dropped and the position count starts over before the
            // new items are added.
            mCardList.clear();
            mNewsPosition = 0;
        }
        // Taken after any clear: a refresh inserts from 0, while an append of 10 items onto 20
        // covers positions 20 to 29.
        int startPosition = mCardList.size();
        int dataSize = list != null ? list.size() : 0;
        if (dataSize > 0) {
            mNewsPosition = mNewsPosition + dataSize;
            mCardList.addAll(list);
            notifyDataSetChanged(startPosition, dataSize);
            ReportCardUtils.reportInfoPageLoadSuccess();
        } else if (mIsRefresh) {
            notifyDataSetChanged(startPosition, 0);
        }
    }

    @Override
    public void noMoreData() {
        finishLoadingView();
    }

    private void finishLoadingView() {
        showOrHideLoading(false);
        if (mIsRefresh) {
            mRefreshRecyclerView.finishRefreshing();
        } else {
            mRefreshRecyclerView.finishLoadmore();
        }
    }

    /**
     * Hands the list to the adapter, then redraws everything after a refresh or announces only the
     * inserted range after an append.
     */
    private void notifyDataSetChanged(int startPosition, int size) {
        if (mCardAdapter != null && mCardList != null) {
            Log.d(TAG, "mCardList = " + mCardList + ", positionStart = " + startPosition + ",");
            mCardAdapter.updateDatas(mCardList);
            if (mIsRefresh) {
                mCardAdapter.notifyDataSetChanged();
            } else {
                mCardAdapter.notifyItemRangeInserted(startPosition, size);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaiduInfoPresenter != null) {
            mBaiduInfoPresenter.detachView();
        }
        RxBus.getInstance().unregister("click_tab_to_top", mClickTabToTopObservable);
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }
}
