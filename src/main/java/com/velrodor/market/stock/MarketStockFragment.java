/*
 * Page for a single stock, used by both the portrait and the landscape quote screens, with the
 * layout chosen by the current orientation. It reads its UPMarketData from saved state or from the
 * "data" argument, then builds a child handicap fragment, a trend tab controller and, in portrait
 * only, a factor tab controller. startRefreshData starts a market monitor whose RefreshCallback
 * leads into updateData, which pushes new data to every child and, in portrait, to the activity
 * title. Active-state changes and onActive are forwarded to the controllers, and the landscape
 * buttons call back into MarketStockLandActivity.
 */
package com.velrodor.market.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.stock.fragment.MarketStockHandicapFragment;
import com.velrodor.market.stock.panel.MarketStockTabController;
import com.velrodor.market.stock.panel.StockTrendTabController;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

/**
 * 股票数据容器Fragment。(纵屏和横屏共用)
 */
public class MarketStockFragment extends MarketBaseFragment implements View.OnClickListener {
    private StockTrendTabController mTrendHost;
    private MarketStockTabController mFactorHost;
    private MarketStockHandicapFragment mHandicapFragment;

    private UPMarketMonitorAgent mMonitor;

    private View mLoadingView;

    private Bundle mDisplayArguments;

    private boolean mIsLandscape;

    /**
     * Used by the portrait activity to prefer this page's refreshed quote over the list entry it
     * was created with.
     */
    public UPMarketData getData() {
        return mData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsLandscape = MarketUtils.isLandscape(getResources());
        // Saved state wins over the arguments, so after recreation the last refreshed data is used
        // rather than the first snapshot.
        if (savedInstanceState != null) {
            mData = (UPMarketData) savedInstanceState.getParcelable("data");
        } else if (getArguments() != null) {
            mData = (UPMarketData) getArguments().getParcelable("data");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return mIsLandscape ? R.layout.market_stock_fragment_land : R.layout.market_stock_fragment;
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new UPMarketMonitorAgent(getContext());

        // Portrait and landscape layouts use different ids for the pull-to-refresh container.
        mPullToRefreshView = (UPPullToRefreshBase) rootView.findViewById(mIsLandscape ? R.id.pull_refresh_view : R.id.pull_refresh_nested_layout);
        if (mIsLandscape) {
            rootView.findViewById(R.id.close_btn).setOnClickListener(this);
            rootView.findViewById(R.id.left_btn).setOnClickListener(this);
            rootView.findViewById(R.id.right_btn).setOnClickListener(this);
        } else {
            mLoadingView = rootView.findViewById(R.id.loading_view);
            // Portrait only: scroll changes of the refreshable view are watched so the activity's
            // title bar can follow the scroll position.
            mPullToRefreshView.getRefreshableView().getViewTreeObserver().addOnScrollChangedListener(new FragmentScrollListener(this));
        }
        setPullToRefreshListener(mPullToRefreshView);
        // The child controllers are built in this order; updateData relies on the handicap
        // fragment and trend host existing.
        initHandicapFragment(mData);
        initTrendHost(rootView, mData);
        initFactorHost(rootView, mData, false);
    }

    /**
     * 初始化盘口。
     *
     * @param data 市场数据。
     */
    public void initHandicapFragment(UPMarketData data) {
        // A new handicap fragment replaces whatever sits in the stock_handicap container;
        // commitAllowingStateLoss lets this run even after state has been saved, and any exception
        // from the transaction is dropped.
        mHandicapFragment = new MarketStockHandicapFragment();
        mHandicapFragment.setData(data);
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.stock_handicap, mHandicapFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        // Reads from the trend host, so it can only be used once initView has run.
        return mTrendHost.currentFragment().getDisplayArguments();
    }

    @Override
    public void setDisplayArguments(Bundle displayArguments) {
        // Kept so initTrendHost can apply it when the view does not exist yet, as when the
        // portrait activity passes landscape settings before this page is built.
        mDisplayArguments = displayArguments;
        if (mTrendHost != null) {
            mTrendHost.currentFragment().setDisplayArguments(displayArguments);
        }
    }

    private void initTrendHost(View rootView, UPMarketData data) {
        mTrendHost = new StockTrendTabController(this);
        mTrendHost.initViews(rootView, data);
        // The new controller starts in this page's current active state and with any display
        // arguments already received.
        mTrendHost.setFragmentsActive(mIsActiveState);
        mTrendHost.currentFragment().setDisplayArguments(mDisplayArguments);
    }

    /**
     * Creates the factor controller at most once, never in landscape, and only for data whose
     * category is non-zero or when the data came from a pull refresh. Example: first data with
     * category 0 gives no factor tabs, and a later non-pull update with category 5 creates them.
     */
    private void initFactorHost(View rootView, UPMarketData data, boolean isPull) {
        if (mIsLandscape) {
            return;
        }
        if (mFactorHost == null && data != null && (data.category != 0 || isPull)) {
            mFactorHost = new MarketStockTabController(this);
            mFactorHost.bindView(rootView, data);
            mFactorHost.setActiveState2(mIsActiveState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("data", mData);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            if (getActivity() instanceof MarketStockLandActivity) {
                ((MarketStockLandActivity) getActivity()).enterPortMode();
            }
        } else if (v.getId() == R.id.left_btn) {
            if (getActivity() instanceof MarketStockLandActivity) {
                ((MarketStockLandActivity) getActivity()).goPrePage();
            }
        } else if (v.getId() == R.id.right_btn) {
            if (getActivity() instanceof MarketStockLandActivity) {
                ((MarketStockLandActivity) getActivity()).goNextPage();
            }
        }
    }

    @Override
    public void startRefreshData() {
        if (mMonitor != null && mData != null) {
            // Monitor id 0 is the same id stopRefreshData stops; each result arrives through
            // RefreshCallback.
            mMonitor.startMonitorStockHq(0, new UPMarketParam(mData.setCode, mData.code), new RefreshCallback(this));

            if (mTrendHost != null) {
                mTrendHost.refreshCurrent();
            }
        }
    }

    @Override
    public void stopRefreshData() {
        // Needs initView to have created mMonitor before it is called.
        mMonitor.stopMonitor(0);
    }

    @Override
    public void setActiveState(boolean isActive) {
        // Active state is passed down so the controllers' own fragments match this page.
        super.setActiveState(isActive);

        if (mTrendHost != null) {
            mTrendHost.setFragmentsActive(isActive);
        }
        if (mFactorHost != null) {
            mFactorHost.setActiveState2(isActive);
        }
    }

    @Override
    public void onActive() {
        // Exceptions here are dropped, so a page activated before its views exist does nothing.
        try {
            if (getActivity() instanceof MarketStockActivity) {
                MarketStockActivity stockActivity = (MarketStockActivity) getActivity();
                // Aligns the activity's title bar with this page's scroll position, because each
                // page scrolls on its own.
                stockActivity.setTitleBottomViewVisibility(mPullToRefreshView.getRefreshableView().getScrollY());
            }
            if (mTrendHost != null) {
                mTrendHost.refreshIfNeeded();
            }
            if (mFactorHost != null) {
                mFactorHost.restoreSelectedTab();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新数据。
     *
     * @param data   市场数据。
     * @param isPull 是否下拉刷新。
     */
    final void updateData(UPMarketData data, boolean isPull) {
        mData = data;

        mHandicapFragment.setData(data);
        mTrendHost.setMarketData(data);
        if (mFactorHost == null) {
            initFactorHost(mRootView, data, isPull);
        } else {
            mFactorHost.setData2(data);
        }

        // In portrait the activity gets the data too, and changes its title only if this is the
        // selected stock.
        if (!mIsLandscape && getActivity() instanceof MarketStockActivity) {
            MarketStockActivity stockActivity = (MarketStockActivity) getActivity();
            stockActivity.updateCurrentData(data);
        }
    }

    /**
     * 禁止刷新
     *
     * @param fragment 需要禁止刷新的Fragment。
     * @param view     需要禁止刷新的View。
     */
    public static void disallowPullToRefreshView(Fragment fragment, View view) {
        while (!(fragment instanceof MarketStockFragment)) {
            fragment = fragment.getParentFragment();
        }
        UPPullToRefreshBase pullToRefreshBase = ((MarketStockFragment) fragment).mPullToRefreshView;
        if (pullToRefreshBase != null) {
            view.setOnTouchListener(new PullTouchListener(pullToRefreshBase));
        }
    }

    public void showLoading() {
        // The loading view exists only in the portrait layout, so these calls do nothing in
        // landscape.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // The trend controller is released before the base class tears down the view.
        if (mTrendHost != null) {
            mTrendHost.release();
        }
        super.onDestroyView();
    }

}
