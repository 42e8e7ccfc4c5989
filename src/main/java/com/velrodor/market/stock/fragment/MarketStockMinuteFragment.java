/*
 * Shows a minute trend chart over mDayNum days and, for single-day views of certain categories, a
 * StockTradeTabController with trade tabs. initView creates the monitor agent and the trend view.
 * startRefreshData subscribes to minute data on tag 0 with a MinuteResponseCallback, and
 * stopRefreshData cancels that tag. initRender rebuilds the trend and volume charts and feeds them
 * mMinuteDataList. setData rebuilds the chart when the category changes and, once the fragment has
 * started, creates or updates the trade host. Active state changes and onActive are passed on to
 * the host.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.stock.panel.StockTradeTabController;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.market.view.chart.MinuteVolumeChart;
import com.velrodor.market.view.chart.TrendChart;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 分时Fragment
 */
public class MarketStockMinuteFragment extends MarketBaseFragment {

    MarketStockTrendView mTrendView;
    List<UPMarketMinuteData> mMinuteDataList;
    private UPMarketMonitorAgent mMonitor;
    /**
     * This is the number of days requested as wantNum. Any value above 1 prevents the trade host
     * from being created.
     */
    int mDayNum = 1;

    private MarketStockTrendView.Callback2 mCallback;

    public static MarketStockMinuteFragment newInstance(int dayNum) {
        MarketStockMinuteFragment fragment = new MarketStockMinuteFragment();
        // The day count is set on the field directly instead of being passed through Bundle
        // arguments.
        fragment.mDayNum = dayNum;
        return fragment;
    }

    private StockTradeTabController mTradeHost;

    @Override
    public void setData(UPMarketData data) {
        // Read before super.setData replaces mData; it is 0 when there was no previous data, so
        // the first data with a nonzero category triggers a rebuild.
        int category = mData != null ? mData.category : 0;
        super.setData(data);
        if (data != null) {
            if (mTrendView != null) {
                // The chart is rebuilt only when the category changes, because initRender's extra
                // flag depends on whether the category is a block category.
                if (data.category != category) {
                    initRender(data);
                }
                mTrendView.setPrecise(data.precise);
            }
            // Before the fragment has started, creating the trade host is left to initWithData.
            if (mIsStarted) {
                if (mTradeHost == null) {
                    initTradeHost(data);
                } else {
                    mTradeHost.setMarketData(data);
                }
            }
        }
    }

    public void setCallback(MarketStockTrendView.Callback2 callback) {
        if (mTrendView != null) {
            mTrendView.setCallback(callback);
        }
        // Stored so that initView can apply the callback when the view did not exist yet.
        mCallback = callback;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_minute_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new UPMarketMonitorAgent(getContext());
        mTrendView = (MarketStockTrendView) view.findViewById(R.id.stock_minute_view);
        mTrendView.setCallback(mCallback);
    }

    @Override
    public void initWithData(View view, UPMarketData data) {
        initRender(data);
        initTradeHost(data);
    }

    private void initRender(UPMarketData data) {
        if (mTrendView == null) {
            return;
        }
        mTrendView.clearElements();
        TrendChart chart = new TrendChart(getContext(), mTrendView, 63);
        // Every category that is not a block category adds flag 64 to the trend chart.
        if (!MarketFormatter.isBlockCategory(data.category)) {
            chart.addFlag(64);
        }
        mTrendView.addElement(chart);
        mTrendView.addElement(new MinuteVolumeChart(getContext(), mTrendView, 9));
        // The minute list may still be null here if no response has arrived yet.
        mTrendView.updateMinuteData(data, mDayNum, mMinuteDataList);
    }

    private void initTradeHost(UPMarketData data) {
        // The host is created at most once, and never for multi-day views.
        if (mTradeHost != null) {
            return;
        }
        if (mDayNum > 1) {
            return;
        }
        // For any other category mTradeHost stays null, so each later setData after start calls
        // this method again and checks again.
        if (data.category == 3 || data.category == 4 || data.category == 1 || data.category == 2 || data.category == 17
                || data.category == 9 || data.category == 13 || data.category == 14 || data.category == 16) {
            mTradeHost = new StockTradeTabController(this);
            mTradeHost.initTabs(mRootView, data.setCode);
            // The host's fragments start with the active state this fragment currently has.
            mTradeHost.setFragmentsActive(mIsActiveState);
            mTradeHost.setMarketData(data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTrendView != null) {
            mTrendView.recycleBitmap();
        }
    }

    @Override
    public void startRefreshData() {
        if (mMonitor == null || mData == null) {
            return;
        }
        UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
        // The day count becomes the request's wantNum, and tag 0 matches stopRefreshData.
        param.setWantNum(mDayNum);
        mMonitor.startMonitorMinuteData(0, param, new MinuteResponseCallback(this));
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    @Override
    public void setActiveState(boolean isActiveState) {
        super.setActiveState(isActiveState);
        // Once the trade host exists, its fragments follow this fragment's active state.
        if (mTradeHost != null) {
            mTradeHost.setFragmentsActive(isActiveState);
        }
    }

    @Override
    public void onActive() {
        // Restores the host's tab when the fragment becomes active; nothing happens if no host
        // exists.
        if (mTradeHost != null) {
            mTradeHost.restoreTab();
        }
    }
}
