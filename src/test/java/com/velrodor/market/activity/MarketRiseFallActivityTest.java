/*
 * Opens the rise list by its deep link, waits for the rows from the local quote server, checks the
 * order and the search button text, then clicks the sort column. The click re-sorts the rows
 * locally, so the first and last rows swap.
 */
package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mini.keeper.stubs.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rise list from the local quote server, and its local re-sort by column. */
@RunWith(RobolectricTestRunner.class)
public class MarketRiseFallActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void riseListComesSortedAndAColumnClickFlipsTheOrder() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/risefall?type=1"));
        MarketRiseFallActivity activity = Robolectric.buildActivity(MarketRiseFallActivity.class, intent).setup().get();
        // Up to 200 rounds of 50 ms, about 10 s, until the server's answer fills `dataList`.
        for (int i = 0; i < 200 && activity.dataList == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no list", activity.dataList);
        assertEquals("搜索", ((android.widget.TextView) activity.findViewById(com.velrodor.upstocksdk.R.id.search_btn)).getText().toString());
        // The server gives five rows with the largest change ratio first: 300750 at the top and
        // 000858 at the bottom.
        assertEquals(5, activity.dataList.size());
        assertEquals("300750", activity.dataList.get(0).code);
        assertEquals("000858", activity.dataList.get(4).code);

        // the change-ratio title is the sort column: a click sorts ascending
        activity.sortColumnView.performClick();
        // After the click the order is ascending, so the same five rows appear reversed.
        assertEquals(1, activity.sortOrder);
        assertEquals("000858", activity.dataList.get(0).code);
        assertEquals("300750", activity.dataList.get(4).code);
    }
}
