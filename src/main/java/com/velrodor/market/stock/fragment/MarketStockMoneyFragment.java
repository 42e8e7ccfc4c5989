/*
 * Shows a stock's money-flow breakdown, with four tab labels each switching to its own child page
 * of the same class that loads and draws the data for one money-flow type. initView gives the i-th
 * child the type i+1 in its arguments, then selects the first tab. Tab clicks go through
 * updateTabView, which marks the selected label and swaps the visible child in the child fragment
 * manager. The outer page fetches nothing itself; each child requests data in its own
 * startRefreshData and fills a pie view, a bar view and four text fields from the response.
 */
package com.velrodor.market.stock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.market.view.MarketStockMoneyPieView;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.upstocksdk.R;

/**
 * 行情详情资金页
 */
public class MarketStockMoneyFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * One child per tab, indexed like mTabView and mMoneyTypes; all three arrays must keep the
     * same length and order.
     */
    private MarketBaseFragment[] mTabFragments = new SubFragment[]{new SubFragment(), new SubFragment(), new SubFragment(), new SubFragment()};
    private TextView[] mTabView;
    /**
     * Type sent to the i-th child as its "type" argument, which that child passes to the
     * money-flow request.
     */
    private int[] mMoneyTypes = new int[]{1, 2, 3, 4};
    /**
     * Index of the child on screen; -1 until the first showFragment succeeds, so the first
     * updateTabView call always gets past its guard.
     */
    private int mCurrentTab = -1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_money_fragment;
    }

    @Override
    public void initView(View view) {
        mTabView = new TextView[]{
                (TextView) view.findViewById(R.id.tab_day1),
                (TextView) view.findViewById(R.id.tab_day3),
                (TextView) view.findViewById(R.id.tab_day5),
                (TextView) view.findViewById(R.id.tab_day10)
        };
        // Arguments are set here, before showFragment ever adds a child, so each child can read
        // its type in onCreate.
        for (int i = 0; i < mTabView.length; i++) {
            mTabView[i].setOnClickListener(this);
            Bundle args = new Bundle();
            args.putInt("type", mMoneyTypes[i]);
            mTabFragments[i].setArguments(args);
        }
        updateTabView(0);
    }

    @Override
    public void startRefreshData() {
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void setActiveState(boolean active) {
        // The outer page does no loading, so the active flag is forwarded to every child, shown or
        // hidden.
        for (MarketBaseFragment fragment : mTabFragments) {
            fragment.setActiveState(active);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_day1) {
            updateTabView(0);
        } else if (v.getId() == R.id.tab_day3) {
            updateTabView(1);
        } else if (v.getId() == R.id.tab_day5) {
            updateTabView(2);
        } else if (v.getId() == R.id.tab_day10) {
            updateTabView(3);
        }
    }

    private void updateTabView(int index) {
        // A click on the already selected tab does no transaction.
        if (mCurrentTab == index) {
            return;
        }
        for (int i = 0; i < mTabView.length; i++) {
            if (i == index) {
                mTabView[i].setSelected(true);
            } else {
                mTabView[i].setSelected(false);
            }
        }
        showFragment(index);
    }

    private void showFragment(int position) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // With mCurrentTab at -1 there is nothing to detach on the first call.
            Fragment currentFragment = mCurrentTab < 0 ? null : mTabFragments[mCurrentTab];
            Fragment targetFragment = mTabFragments[position];
            if (currentFragment != null && currentFragment != targetFragment && currentFragment.isAdded()) {
                ft.detach(currentFragment);
            }
            // A child that was detached earlier is reattached rather than added again, so a
            // fragment instance is never added twice to the container.
            if (targetFragment.isDetached()) {
                ft.attach(targetFragment);
            } else {
                if (!targetFragment.isAdded()) {
                    ft.add(R.id.fragment_container, targetFragment);
                }
            }
            // If any step above throws, the catch skips this and the next two lines, so
            // mCurrentTab still names the previous child.
            ft.commitAllowingStateLoss();
            mCurrentTab = position;
            // The target receives this page's current mData each time it is shown, so a child
            // first shown after the data arrived still gets it.
            mTabFragments[position].setData(mData);
        } catch (Exception ignored) {
        }
    }

    public static class SubFragment extends MarketBaseFragment {
        UPEmptyView mErrorView;
        View mLoadingView;
        private View mContentView;
        private View mEmptyView;
        private TextView mMainInView;
        private TextView mMainOutView;
        private TextView mMainNetInView;
        private TextView mMainRatioView;
        private MarketStockMoneyPieView mPieView;
        private MarketStockMoneyBarView mBarView;
        /**
         * Default used when the fragment has no arguments; normally overwritten in onCreate with
         * the value the outer page set.
         */
        private int mMoneyType = 1;

        @Override
        public int getFragmentLayoutId() {
            return R.layout.market_stock_money_sub_fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mMoneyType = getArguments().getInt("type");
            }
        }

        @Override
        public void initView(View view) {
            mContentView = view.findViewById(R.id.content_view);
            mEmptyView = view.findViewById(R.id.empty_view);
            mErrorView = (UPEmptyView) view.findViewById(R.id.error_view);
            mLoadingView = view.findViewById(R.id.loading_view);
            mMainInView = (TextView) view.findViewById(R.id.main_in);
            mMainOutView = (TextView) view.findViewById(R.id.main_out);
            mMainNetInView = (TextView) view.findViewById(R.id.main_net_in);
            mMainRatioView = (TextView) view.findViewById(R.id.main_ratio);
            mPieView = (MarketStockMoneyPieView) view.findViewById(R.id.pie_view);
            mBarView = (MarketStockMoneyBarView) view.findViewById(R.id.bar_view);

            mErrorView.setSubTitleClickListener(new MoneyRetryClickListener(this));
            mBarView.initResource(false);
        }

        @Override
        public void startRefreshData() {
            // Without data there is no code to request, so nothing is sent.
            if (mData == null) {
                return;
            }
            UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
            param.setType(mMoneyType);
            UPMarketManager.requestStockMoneyFlowData(getContext(), param, new MoneyResponseCallback(this));
        }

        @Override
        public void stopRefreshData() {
        }

        final void showErrorView() {
            // An error replaces nothing already on screen: it only shows when neither content nor
            // the empty view is visible, so earlier results stay up after a failed refresh.
            if (mContentView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
                mErrorView.setVisibility(View.VISIBLE);
            }
        }

        final void updateView(UPMarketMoneyFlowData moneyFlowData) {
            // Null data or eight zero in/out values counts as empty and shows the empty view in
            // place of the content.
            if (moneyFlowData == null || MarketUtils.isAllZero(new double[]{moneyFlowData.superIn, moneyFlowData.superOut,
                    moneyFlowData.bigIn, moneyFlowData.bigOut,
                    moneyFlowData.midIn, moneyFlowData.midOut,
                    moneyFlowData.smallIn, moneyFlowData.smallOut})) {
                mContentView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                updateInOutView(moneyFlowData);
                mPieView.setData(moneyFlowData);

                // 各档流入与流出均相等时不显示柱状图
                if (MarketUtils.isEqual(moneyFlowData.superIn, moneyFlowData.superOut)
                        && MarketUtils.isEqual(moneyFlowData.bigIn, moneyFlowData.bigOut)
                        && MarketUtils.isEqual(moneyFlowData.midIn, moneyFlowData.midOut)
                        && MarketUtils.isEqual(moneyFlowData.smallIn, moneyFlowData.smallOut)) {
                    mBarView.setVisibility(View.GONE);
                } else {
                    mBarView.setVisibility(View.VISIBLE);
                    mBarView.setData(moneyFlowData);
                }
            }
        }

        /**
         * The main figures combine only the super and big tiers; the mid and small tiers enter
         * only the ratio's denominator.
         */
        private void updateInOutView(UPMarketMoneyFlowData moneyFlowData) {
            double inSum = moneyFlowData.superIn + moneyFlowData.bigIn;
            double smallAndMiddleInSum = moneyFlowData.midIn + moneyFlowData.smallIn;
            double outSum = moneyFlowData.superOut + moneyFlowData.bigOut;
            double smallAndMiddleOutSum = moneyFlowData.midOut + moneyFlowData.smallOut;
            double inOutDiffSum = inSum - outSum;
            mMainInView.setText(NumberFormatUtil.formatAmount(inSum));
            mMainOutView.setText(NumberFormatUtil.formatAmount(outSum));
            mMainNetInView.setText(NumberFormatUtil.formatAmount(inOutDiffSum));
            // Ratio is twice the net main inflow over the sum of all eight values; for example
            // superIn 300, bigIn 200, superOut 100, bigOut 100, midIn 50, smallIn 50, midOut 100,
            // smallOut 100 gives 2 * 300 / 1000 = 0.6. updateView calls this only after the
            // all-zero check has rejected the data.
            mMainRatioView.setText(NumberFormatUtil.formatPercent(2 * inOutDiffSum / (inSum + smallAndMiddleInSum + outSum + smallAndMiddleOutSum)));
            // The net inflow's color is picked from its sign by the shared change-color helper.
            mMainNetInView.setTextColor(MarketFormatter.getChangeColor(getContext(), inOutDiffSum));
        }
    }
}
