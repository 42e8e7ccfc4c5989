/*
 * Loads the news of one column and shows it as cards. Both a pull down and a pull up call load,
 * which records whether the request is a refresh and asks the presenter for the column's news.
 * That answer is passed back through addAdIntoInfoFlow with no ads, and the presenter then calls
 * getInfoFlowSuccess with the combined list, which is turned into cards. mIsRefresh is read again
 * when the answer arrives, both to choose between replacing and appending and to end the matching
 * pull indicator, so it reflects the most recent load call.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.contract.NativeInfoContract;
import com.meizu.flyme.wallet.card.presenter.NativeInfoPresenter;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.widget.FeedRefreshView;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One news column of the wallet's own server: its news as feed cards, which open the article page.
 * A pull down loads fresh news in place of the list, a pull up appends more.
 */
public class NativeInfoFragment extends BaseFragment implements NativeInfoContract.View {
    private static final String ARG_COLUMN_ID = "column_id";

    private NativeInfoPresenter mPresenter;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private FeedRefreshView mRefreshView;
    private CardAdapter mCardAdapter;
    private final Vector<CardBaseBean> mCardList = new Vector<>();
    private String mColumnId;
    /**
     * True until the first news answer arrives; it is passed with every request and to the ad
     * step.
     */
    private boolean mFirstLoading = true;
    /**
     * Set by each load call and read in the callbacks; a pull up that starts before a pull down
     * answers would make both answers treated as the later kind.
     */
    private boolean mIsRefresh = true;

    public static NativeInfoFragment newInstance(String columnId) {
        NativeInfoFragment fragment = new NativeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_COLUMN_ID, columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_info_flow;
    }

    @Override
    protected void initView(View view) {
        // A missing argument becomes an empty column id rather than null.
        mColumnId = getArguments() == null ? "" : getArguments().getString(ARG_COLUMN_ID, "");
        mPresenter = new NativeInfoPresenter(getContext(), this);
        mRefreshRecyclerView = view.findViewById(R.id.refresh_recycler_view);
        mRefreshView = new FeedRefreshView(getContext());
        mRefreshRecyclerView.setHeaderView(mRefreshView);
        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullDownToRefresh(refreshLayout);
                load(true);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullUpToRefresh(refreshLayout);
                load(false);
            }
        });
        // Lets the layout start a pull-up load without a manual drag.
        mRefreshRecyclerView.setAutoLoadMore(true);
        mRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mCardAdapter = new CardAdapter(getContext(), mCardList);
        mRefreshRecyclerView.getRefreshableView().setAdapter(mCardAdapter);
    }

    @Override
    protected void onFragmentResume(boolean isFirst) {
        if (isFirst) {
            // Only the first resume loads; later resumes keep the shown news.
            load(true);
        }
    }

    private void load(boolean refresh) {
        mIsRefresh = refresh;
        // A pull up sends the same request as a pull down; only mIsRefresh differs, and it changes
        // how the answer is merged.
        mPresenter.getOriginalInfoFlow(mColumnId, mFirstLoading);
    }

    @Override
    public void getOriginalInfoFlowSuccess(List<NewsListBean.RespDataBean> list) {
        // No ad is placed in the wallet's own news.
        mPresenter.addAdIntoInfoFlow(new ArrayList<>(), list, mFirstLoading, false, 0, 0);
        // Cleared only after a successful answer, so a failed first load is still sent as a first
        // load next time.
        mFirstLoading = false;
    }

    @Override
    public void getInfoFlowSuccess(List<Object> list) {
        if (mIsRefresh) {
            // Cleared before the new cards are built so their positions start at 0.
            mCardList.clear();
        }
        // New card positions continue from the current size: a load-more onto 20 cards numbers the
        // new ones from 20.
        mCardList.addAll(mPresenter.getCardBeans(list, mCardList.size(), 0));
        if (mIsRefresh) {
            // After a refresh the list holds only the new cards, so its size is the number of
            // fresh items shown to the user.
            mRefreshView.setUpdateCount(mCardList.size());
        }
        mCardAdapter.updateDatas(mCardList);
        mCardAdapter.notifyDataSetChanged();
        finishLoading();
    }

    @Override
    public void getInfoFlowFail() {
        // The list is left unchanged; only the running pull indicator is closed.
        finishLoading();
    }

    @Override
    public void getInfoFlowNoData() {
        finishLoading();
    }

    private void finishLoading() {
        if (mIsRefresh) {
            // Closes the indicator of the kind of load that was started, chosen by mIsRefresh.
            mRefreshRecyclerView.finishRefreshing();
        } else {
            mRefreshRecyclerView.finishLoadmore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
