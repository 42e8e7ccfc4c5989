/*
 * Starts MarketL2StrategyActivity with strategy type "DYYH" in its extras and takes the first page
 * of its mAdapter. It polls the main looper until that page's list adapter has rows from
 * LocalServer, started once for the class. It then checks both rows in order: their codes, name,
 * flag and time.
 */
package com.velrodor.market.l2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshListView;
import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A strategy screen: the day's strategy rows from the local level-2 server, with their quotes, by change. */
@RunWith(RobolectricTestRunner.class)
public class MarketL2StrategyActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void firstTabListsTheStocksOfItsStrategy() throws Exception {
        Intent intent = new Intent().putExtra(MarketL2StrategyActivity.KEY_STRATEGY_TYPE, "DYYH");
        MarketL2StrategyActivity activity = Robolectric.buildActivity(MarketL2StrategyActivity.class, intent).setup().get();
        // The first page's view exists once setup() has run the activity's lifecycle.
        UPPullToRefreshListView list = activity.mAdapter.getItem(0).getView().findViewById(R.id.recycler_view);
        // The adapter is read once, so the polling below depends on this same adapter instance
        // being filled.
        ListAdapter rows = list.getRefreshableView().getAdapter();
        // Waits at most 200 × 50 ms; on timeout the row count of zero fails the assertion below.
        for (int i = 0; i < 200 && rows.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, rows.getCount());
        // Rows come in the order the list adapter holds them, here 300750 before 600519.
        StrategyStock first = (StrategyStock) rows.getItem(0);
        StrategyStock second = (StrategyStock) rows.getItem(1);
        assertEquals("300750", first.code);
        assertEquals("宁德时代", first.name);
        assertEquals("600519", second.code);
        assertEquals(2, second.getFlag(0));
        assertEquals("09:35", second.time);
    }
}
