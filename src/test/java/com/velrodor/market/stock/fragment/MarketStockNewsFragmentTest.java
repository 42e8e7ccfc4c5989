/*
 * Places the news fragment for a given news type and stock code in a bare FragmentActivity. It
 * polls until the loading view is no longer visible, then checks which of the list, empty and
 * error views the reply left showing. The fragment gets its market data and active state before it
 * is added, so its first load already has the stock.
 */
package com.velrodor.market.stock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A stock's news tab against the local news server (stubs/data/news.txt). */
@RunWith(RobolectricTestRunner.class)
public class MarketStockNewsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * The fragment's only market data is set code 1 and the given code. commitNow attaches it
     * synchronously. The loop then waits up to 200 times 25 ms, about 5 seconds, for the loading
     * view to leave VISIBLE, and never fails on timeout; the caller's assertions decide.
     */
    private static MarketStockNewsFragment show(int newsType, String code) throws Exception {
        MarketStockNewsFragment fragment = MarketStockNewsFragment.newInstance(newsType);
        UPMarketData data = new UPMarketData();
        data.setCode = 1;
        data.code = code;
        fragment.setData(data);
        fragment.setActiveState(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 200 && fragment.mLoadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    @Test
    public void noticesOfTheStockFillTheList() throws Exception {
        MarketStockNewsFragment fragment = show(23, "600000");
        assertEquals(View.VISIBLE, fragment.mRecyclerView.getVisibility());
        assertEquals(1, fragment.mAdapter.getItemCount());
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(0)
        // depends on these two calls.
        fragment.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.mRecyclerView.layout(0, 0, 480, 800);
        TextView title = fragment.mRecyclerView.getChildAt(0).findViewById(R.id.news_common_title_tv);
        assertEquals("浦发银行：股东大会决议公告", title.getText().toString());
    }

    @Test
    public void aStockWithoutNewsShowsTheEmptyView() throws Exception {
        MarketStockNewsFragment fragment = show(23, "000002");
        assertEquals(View.VISIBLE, fragment.mEmptyView.getVisibility());
        // The error view may be GONE or INVISIBLE here; only VISIBLE would mean the request failed
        // instead of returning no news.
        assertTrue(fragment.mErrorView.getVisibility() != View.VISIBLE);
    }
}
