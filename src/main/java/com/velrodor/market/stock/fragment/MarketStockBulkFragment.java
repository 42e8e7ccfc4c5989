/*
 * Shows a stock's super-large order split and its money flow by order size. initView creates the
 * monitor agent and binds every pane. startRefreshData subscribes to money flow data on monitor
 * tag 0 with a BulkResponseCallback built around this fragment, and stopRefreshData cancels that
 * same tag. updateView switches between the content and empty panes and fills the pie, the amount
 * labels and the bar chart. showErrorView shows the error pane only when nothing else is on
 * screen. initView must run before either refresh method, because both use mMonitor.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.MarketStockBulkPieView;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.upstocksdk.R;

/**
 * 行情个股大单Fragment
 */
public class MarketStockBulkFragment extends MarketBaseFragment implements View.OnClickListener {

    /**
     * Created in initView; startRefreshData skips while it is null, but stopRefreshData uses it
     * directly, so it requires initView to have run.
     */
    private UPMarketMonitorAgent mMonitor;

    View mLoadingView;

    private View mContentView;
    private View mEmptyView;
    View mErrorView;
    private View mSuperContentView;
    private View mSuperEmptyView;
    private View mFlowContentView;
    private View mFlowEmptyView;

    private MarketStockBulkPieView mPieView;
    private MarketStockMoneyBarView mBarView;
    private TextView mBuyValueView;
    private TextView mSellValueView;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_bulk_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new UPMarketMonitorAgent(getContext());

        mContentView = view.findViewById(R.id.content_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorView = view.findViewById(R.id.error_view);
        mLoadingView = view.findViewById(R.id.loading_view);
        mSuperContentView = view.findViewById(R.id.super_content);
        mSuperEmptyView = view.findViewById(R.id.super_empty_view);
        mFlowContentView = view.findViewById(R.id.flow_content);
        mFlowEmptyView = view.findViewById(R.id.flow_empty_view);
        mPieView = (MarketStockBulkPieView) view.findViewById(R.id.pie_view);
        mBarView = (MarketStockMoneyBarView) view.findViewById(R.id.bar_view);
        mBuyValueView = (TextView) view.findViewById(R.id.buy_value);
        mSellValueView = (TextView) view.findViewById(R.id.sell_value);

        // Tapping the error pane is the retry path: onClick hides it, shows the loading pane and
        // subscribes again.
        mErrorView.setOnClickListener(this);
        mBarView.initResource(true);

        MarketStockFragment.disallowPullToRefreshView(this, view);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // Nothing is subscribed until initView has created the agent and setData has supplied the
        // stock.
        if (mMonitor == null || mData == null) {
            return;
        }
        // The stock is identified by set code plus code, and tag 0 is the one stopRefreshData
        // cancels.
        mMonitor.startMonitorMoneyFlowData(0, new UPMarketParam(mData.setCode, mData.code), new BulkResponseCallback(this));
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    final void showErrorView() {
        // The error pane appears only while neither the content nor the empty pane is visible, so
        // a failure after data was shown keeps the earlier data on screen.
        if (mContentView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    final void updateView(UPMarketMoneyFlowData result) {
        // A null result is treated the same as a result with no data.
        if (result == null) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Uses an exact comparison with zero, so any nonzero super inflow or outflow shows the pie
        // section.
        boolean hasSuperData = (result.superIn != 0 || result.superOut != 0);
        // True when at least one of the four size classes has unequal in and out by
        // MarketUtils.isEqual. For example superIn 5 and superOut 5 with every other pair equal
        // gives false, while hasSuperData is still true, so the pie is shown and the flow section
        // shows its empty pane.
        boolean hasFlowData = !(MarketUtils.isEqual(result.superIn, result.superOut) && MarketUtils.isEqual(result.bigIn, result.bigOut) && MarketUtils.isEqual(result.midIn, result.midOut) && MarketUtils.isEqual(result.smallIn, result.smallOut));
        // The whole content pane is hidden only when both sections lack data; otherwise each
        // section chooses its own content or empty pane.
        if (!hasSuperData && !hasFlowData) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mContentView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (hasSuperData) {
            mSuperContentView.setVisibility(View.VISIBLE);
            mSuperEmptyView.setVisibility(View.GONE);
            // The pie receives the raw amounts cast to float, and the labels show the same amounts
            // run through formatAmount.
            mPieView.setValues((float) result.superIn, (float) result.superOut);
            mBuyValueView.setText(NumberFormatUtil.formatAmount(result.superIn));
            mSellValueView.setText(NumberFormatUtil.formatAmount(result.superOut));
        } else {
            mSuperContentView.setVisibility(View.GONE);
            mSuperEmptyView.setVisibility(View.VISIBLE);
        }
        if (hasFlowData) {
            mFlowContentView.setVisibility(View.VISIBLE);
            mFlowEmptyView.setVisibility(View.GONE);
            mBarView.setData(result);
        } else {
            mFlowContentView.setVisibility(View.GONE);
            mFlowEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
