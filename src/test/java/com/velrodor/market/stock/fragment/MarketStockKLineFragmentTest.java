/*
 * Opens the stock page for one code through a view Intent and clicks the tab at index 2 of the
 * trend tab host. It then searches the fragment tree until a K-line fragment has received its bar
 * list from the local server, which is started once for the class. Finally it measures, lays out
 * and draws the trend view onto an off-screen bitmap, so drawing the loaded bars must not throw.
 */
package com.velrodor.market.stock.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stock page's day K-line tab: bars from the local quote server reach the chart, which draws them. */
@RunWith(RobolectricTestRunner.class)
public class MarketStockKLineFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before the page issues its quote requests.
        LocalServer.start();
    }

    /**
     * A depth-first search of the fragment tree that returns the first K-line fragment whose bar
     * list is already set. A fragment that exists but has no reply yet is passed over, so the
     * caller keeps polling.
     */
    private static MarketStockKLineFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof MarketStockKLineFragment && ((MarketStockKLineFragment) f).mKLineDataList != null) {
                return (MarketStockKLineFragment) f;
            }
            // Child managers are searched only for added fragments; a fragment not added is
            // skipped together with its children.
            if (f.isAdded()) {
                MarketStockKLineFragment inner = find(f.getChildFragmentManager());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    @Test
    public void dayTabLoadsTheBars() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stock?setcode=1&code=600519"));
        MarketStockActivity activity = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        MarketFragmentTabHost tabs = null;
        // The tab host fills its tabs only after the page sets up, so this polls until at least
        // one tab exists, for up to about 10 seconds.
        for (int i = 0; i < 200 && (tabs == null || tabs.getTabCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tabs = activity.findViewById(R.id.stock_trend_tab);
        }
        // Clicking this tab is what brings the K-line fragment, and the request for its bars, into
        // the tree.
        tabs.getTab(2).performClick();
        MarketStockKLineFragment kline = null;
        for (int i = 0; i < 200 && kline == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            kline = find(activity.getSupportFragmentManager());
        }
        // A null here means no fragment reached a non-null bar list within the roughly 10-second
        // window.
        assertNotNull("no K-line reply", kline);
        assertTrue(kline.mKLineDataList.size() > 0);

        // the candles, MA lines and the volume chart draw from those bars
        kline.mTrendView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        // Measure and layout give the view its 720 by 480 size; without them the draw would run
        // with zero width and height.
        kline.mTrendView.layout(0, 0, 720, 480);
        kline.mTrendView.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)));
    }
}
