package com.velrodor.market.view.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velrodor.market.view.MarketStockTrendView;
import com.velrodor.upstocksdk.R;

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
}
