/*
 * Draws a K-line chart in a MarketStockTrendView, made of a main KLineChartView and one sub-chart
 * chosen by mViceIndex. One monitor agent runs up to three subscriptions, told apart by tags:
 * K-line data on TAG_KLINE, DDE data on TAG_DDE (only for sub-chart ids 106 to 108) and index data
 * on TAG_MAIN_INDEX. The package-visible lists and the SparseArray hold the data that initRender
 * feeds into the view after it rebuilds the elements. Changing the K-line type restarts all
 * subscriptions, while changing the sub-chart id or the MA mode rebuilds the chart and
 * re-evaluates the DDE subscription. initView must run before any stop method, because the stop
 * methods use mMonitor without a check.
 */
package com.velrodor.market.stock.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.util.MarketTypeMapper;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.market.view.chart.DdxChart;
import com.velrodor.market.view.chart.DdyChart;
import com.velrodor.market.view.chart.DdzChart;
import com.velrodor.market.view.chart.KLineChartView;
import com.velrodor.market.view.chart.MacdChart;
import com.velrodor.market.view.chart.VolumeChart;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 行情K线图Fragment
 */

public class MarketStockKLineFragment extends MarketBaseFragment implements View.OnClickListener {

    /**
     * These three tags let each subscription on the shared agent be stopped on its own, and
     * TAG_MAIN_INDEX is also handed to IndexResponseCallback.
     */
    private static final int TAG_KLINE = 0;
    private static final int TAG_DDE = 1;
    private static final int TAG_MAIN_INDEX = 2;
    MarketStockTrendView mTrendView;
    List<UPMarketKLineData> mKLineDataList;
    List<UPMarketDDEData> mDDEDataList;
    private UPMarketMonitorAgent mMonitor;
    int mKLineType;
    /**
     * Key for reading mIndexDataMap in initRender, and the id passed to IndexResponseCallback.
     */
    private int mMainIndexId = 0x03;
    SparseArray<List<UPMarketIndexData>> mIndexDataMap = new SparseArray<>();
    private TextView mGpcView;

    private boolean isMA;
    private GpcClickCallback mGPCCallBack;

    public void setGPCCallBack(GpcClickCallback gpcCallBack) {
        mGPCCallBack = gpcCallBack;
    }

    public interface GpcClickCallback {
        void onGpcClick();
    }

    /**
     * The default 101 falls into initRender's volume chart branch, because only 102, 106, 107 and
     * 108 have their own sub-charts.
     */
    private int mViceIndex = 101;
    private MarketStockTrendView.Callback2 mCallback;

    public MarketStockKLineFragment() {
        // Type 1 is the default. At view creation it makes the GPC button visible, and when isMA
        // is false it selects a maxCount of 415.
        mKLineType = 1;
    }

    @Override
    public void setData(UPMarketData data) {
        // Read before super.setData replaces mData so the old circulating stock count can be
        // compared; it is 0 when there was no previous data.
        double circulationStocks = mData != null ? mData.circulationStocks : 0;
        super.setData(data);
        if (mTrendView != null && data != null) {
            // DDE data is redrawn only when the circulating stock count changes, for example from
            // 1.0e9 to 1.2e9. The first data with a nonzero count also qualifies, because the
            // stored old value is then 0.
            if (!MarketUtils.isEqual(data.circulationStocks, circulationStocks)) {
                mTrendView.updateDDEData(data, mDDEDataList);
            }
            mTrendView.setPrecise(data.precise);
        }
    }

    public void setType(int type) {
        // Passing the same type does nothing; any other type goes through startRefreshData and
        // restarts all three subscriptions.
        boolean refresh = mKLineType != type;
        mKLineType = type;
        if (refresh) {
            startRefreshData();
        }
    }

    public void setCallback(MarketStockTrendView.Callback2 callback) {
        mCallback = callback;
        if (mTrendView != null) {
            mTrendView.setCallback(callback);
        }
    }

    public void setViceIndex(int id, boolean isMA) {
        // isMA is applied only when the id changes; with an unchanged id the isMA argument is
        // ignored.
        boolean refresh = mViceIndex != id;
        mViceIndex = id;
        if (refresh) {
            // isMA is set before initRender, because initRender reads it to pick maxCount.
            setMainType(isMA);
            initRender(id);
            startRefreshDDEData(id);
        }
    }

    public void setMainType(boolean mainIndex) {
        isMA = mainIndex;
    }

    public void setMainIndex(boolean mainIndex) {
        // The MA mode affects only maxCount in initRender, so a change rebuilds the chart and
        // re-evaluates DDE but does not restart the K-line or index subscriptions.
        boolean refresh = isMA != mainIndex;
        isMA = mainIndex;
        if (refresh) {
            initRender(mViceIndex);
            startRefreshDDEData(mViceIndex);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_kline_fragment;
    }

    @Override
    public void initView(View view) {
        mMonitor = new UPMarketMonitorAgent(getContext());
        mTrendView = (MarketStockTrendView) view.findViewById(R.id.stock_kline_view);
        mTrendView.setCallback(mCallback);
        mGpcView = (TextView) view.findViewById(R.id.up_market_stock_view_wxgpc);
        // GPC visibility is decided only here, from the type current at view creation.
        if (mKLineType == 1) {
            mGpcView.setVisibility(View.VISIBLE);
        } else {
            mGpcView.setVisibility(View.GONE);
        }
        mGpcView.setOnClickListener(this);
        initRender(mViceIndex);
    }

    private void initRender(int viceIndex) {
        // Skips the rebuild before initView and while the fragment has no context.
        if (mTrendView == null || getContext() == null) {
            return;
        }
        mTrendView.clearElements();
        int maxCount;
        // K-line type 1 without MA also gets flag 0x100 (buy/sell markers); the rest are the same flags.
        boolean mDayAndGPC = mKLineType == 1 && !isMA;
        // For example, type 1 with isMA false gives maxCount 415, while type 1 with isMA true, or
        // any other type, gives 159.
        if (mDayAndGPC) {
            maxCount = 415;
        } else {
            maxCount = 159;
        }
        mTrendView.addElement(new KLineChartView(getContext(), mTrendView, maxCount));
        // Ids 102, 106, 107 and 108 pick MACD, DDX, DDY and DDZ charts; every other id gets a
        // VolumeChart.
        if (viceIndex == 102) {
            mTrendView.addElement(new MacdChart(getContext(), mTrendView, 9));
        } else if (viceIndex == 106) {
            mTrendView.addElement(new DdxChart(getContext(), mTrendView, 9));
        } else if (viceIndex == 107) {
            mTrendView.addElement(new DdyChart(getContext(), mTrendView, 9));
        } else if (viceIndex == 108) {
            mTrendView.addElement(new DdzChart(getContext(), mTrendView, 9));
        } else {
            mTrendView.addElement(new VolumeChart(getContext(), mTrendView, 137));
        }

        // Replays the stored K-line, DDE and main index data into the rebuilt elements; these may
        // still be null if no data has arrived.
        mTrendView.updateKLineData(mData, mKLineType, mKLineDataList);
        mTrendView.updateDDEData(mData, mDDEDataList);
        mTrendView.updateIndexData(mData, true, mIndexDataMap.get(mMainIndexId));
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
        // Sub-chart ids outside 106 to 108 make the DDE step stop its subscription instead of
        // starting one.
        startRefreshKLineData();
        startRefreshDDEData(mViceIndex);
        startRefreshIndexData(TAG_MAIN_INDEX, mMainIndexId);
    }

    @Override
    public void stopRefreshData() {
        stopRefreshKLineData();
        stopRefreshDDEData();
        stopRefreshIndexData(TAG_MAIN_INDEX);
    }

    private void startRefreshKLineData() {
        if (mMonitor == null || mData == null) {
            return;
        }
        UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
        param.setType(mKLineType);
        // Asks for 500 entries starting at 0, both for K-line data here and for DDE data below.
        param.setStartNo(0);
        param.setWantNum(500);
        mMonitor.startMonitorKLineData(TAG_KLINE, param, new KLineResponseCallback(this));
    }

    private void stopRefreshKLineData() {
        mMonitor.stopMonitor(TAG_KLINE);
    }

    private void startRefreshDDEData(int viceIndex) {
        if (mMonitor == null || mData == null) {
            return;
        }
        // Only the DDX, DDY and DDZ sub-charts use DDE data, so any other id cancels TAG_DDE; for
        // example, switching from 107 to 102 stops it.
        if (viceIndex != 106 && viceIndex != 107 && viceIndex != 108) {
            stopRefreshDDEData();
            return;
        }
        UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
        param.setType(mKLineType);
        param.setStartNo(0);
        param.setWantNum(500);
        mMonitor.startMonitorDDEData(TAG_DDE, param, new DDEResponseCallback(this));
    }

    private void stopRefreshDDEData() {
        mMonitor.stopMonitor(TAG_DDE);
    }

    @Override
    public Bundle getDisplayArguments() {
        // Returns null before initView; otherwise it returns the view's bundle with
        // display_operate_expand set to true.
        Bundle args = null;
        if (mTrendView != null) {
            args = mTrendView.getDisplayArguments();
            args.putBoolean("display_operate_expand", true);
        }
        return args;
    }

    @Override
    public void setDisplayArguments(Bundle args) {
        if (mTrendView != null) {
            mTrendView.setDisplayArguments(args);
        }
    }

    private void startRefreshIndexData(int tag, int indexId) {
        if (mMonitor == null || mData == null) {
            return;
        }
        // The market type comes from the constant 4, not from mKLineType, so it does not follow
        // setType. A result of 0 cancels any running subscription on this tag instead of starting
        // one.
        int marketType = MarketTypeMapper.toMarketType(4);
        if (marketType == 0) {
            stopRefreshIndexData(tag);
            return;
        }
        UPMarketParam param = new UPMarketParam(mData.setCode, mData.code);
        param.setType(marketType);
        param.setWantNum(500);
        param.setXRXD(true);
        mMonitor.startMonitorIndexData(tag, param, new IndexResponseCallback(this, indexId, tag));
    }

    final void stopRefreshIndexData(int tag) {
        mMonitor.stopMonitor(tag);
    }

    @Override
    public void onClick(View v) {
        // The click does nothing unless a GPC callback has been set.
        if (mGPCCallBack != null) {
            mGPCCallBack.onGpcClick();
        }
    }
}
