package com.velrodor.market.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chart option flags: what the minute page asks for, and what the cross (long press) turns off and on. */
@RunWith(RobolectricTestRunner.class)
public class TrendIndicatorTest {

    @Test
    public void crossHidesTheMainTimeLabelsAndShowsTheViceScale() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.market_stock_minute_fragment, null);
        MarketStockTrendView view = root.findViewById(R.id.stock_minute_view);
        TrendChart price = new TrendChart(context, view, 63);
        MinuteVolumeChart volume = new MinuteVolumeChart(context, view, 9);
        view.addElement(price);
        view.addElement(volume);

        // block minute charts get no average line (flag 64 is added only for other categories)
        assertTrue(price.isPriceAreaEnabled());
        assertFalse(price.isAvgLineEnabled());
        assertTrue(price.isTimeLabelEnabled() && price.isAxisLabelEnabled() && price.isVerticalGridEnabled());
        assertTrue(volume.isTitleEnabled() && volume.isGridEnabled());
        assertFalse(volume.isAxisTextEnabled());

        view.onLongClick(view);
        assertFalse(price.isTimeLabelEnabled());
        assertTrue(price.isAxisLabelEnabled());
        assertTrue(volume.isAxisTextEnabled());

        view.onClick(view);
        assertTrue(price.isTimeLabelEnabled());
        assertFalse(volume.isAxisTextEnabled());
    }

    @Test
    public void ddeChartsSkipAPeriodWithoutVolumeData() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.market_stock_minute_fragment, null);
        MarketStockTrendView view = root.findViewById(R.id.stock_minute_view);
        DdxChart ddx = new DdxChart(context, view, 9);
        DdyChart ddy = new DdyChart(context, view, 9);
        view.addElement(ddx);
        view.addElement(ddy);

        // the first period came without volume and count data, the next two with an inflow of 100 and 200
        List<UPMarketDDEData> periods = new ArrayList<>();
        periods.add(new UPMarketDDEData());
        for (int inflow : new int[] {100, 200}) {
            UPMarketDDEData period = new UPMarketDDEData();
            period.volItem = new UPMarketMoneyFlowData();
            period.volItem.superIn = inflow;
            period.numItem = new UPMarketMoneyFlowData();
            period.numItem.superIn = 1;
            periods.add(period);
        }
        UPMarketData stock = new UPMarketData();
        stock.circulationStocks = 10;
        view.updateDDEData(stock, periods);

        // DDX 1000 then 2000, so the 60-period sum reaches 3000 at the top of the scale
        assertEquals("3000", ddx.formatValue(0, 100));
        // DDY -1000 then -2000, so the 60-period sum reaches -3000 at the bottom
        assertEquals("-3000", ddy.formatValue(100, 100));
    }
}
