/*
 * List screen base that supplies a shared refresh layout and wires its gestures to abstract hooks.
 * Pull-down and a tap on mFlContent call toRefresh, pull-up calls loadMore, and the back view
 * calls goFinish. The generated binding fills the view fields during onViewCreated, which runs
 * before initView, so the fields are set when initView uses them.
 */
package com.meizu.flyme.wallet.ui.base;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.mini.keeper.R;

public abstract class BaseListFragment extends BaseFragment {

    public RecyclerView mRecyclerView;
    protected boolean isLoadingMoreEnabled = false;
    protected FrameLayout mFlContent;

    protected abstract void toRefresh();

    protected abstract void loadMore();

    protected abstract void goFinish();

    public PullToRefreshRecyclerView refreshLayout;
    protected View appBack;
    protected View line_full;
    protected AppCompatTextView appTitle;
    protected AppCompatTextView appRight;
    protected RelativeLayout rl_title;
    public LinearLayout llRootview;
    protected FrameLayout mFlContainer;

    /**
     * The title bar and its divider line are shown or hidden together.
     */
    public void showTiltle(boolean show) {
        if (show) {
            rl_title.setVisibility(View.VISIBLE);
            line_full.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
            line_full.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View rootView) {
        // The title starts hidden, and subclasses call showTiltle(true) to reveal it.
        showTiltle(false);
        // The RecyclerView comes from the refresh layout, so initRecyclerView must run after this
        // assignment to give it a vertical linear layout.
        mRecyclerView = refreshLayout.getRefreshableView();
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                toRefresh();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMore();

            }
        });
        initRecyclerView();
        appBack.setOnClickListener(view -> {
            goFinish();
        });

        mFlContent.setOnClickListener(view->{
            toRefresh();
        });
    }

    public void initRecyclerView() {
        // Skipped when the refresh layout returned no view.
        if(mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.base_common_refresh_view;
    }
}
