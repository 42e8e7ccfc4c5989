/*
 * Types keywords into the search screen and waits for the results list backed by the shipped code
 * database. The search runs on a work thread with a delay, so `idle` moves every looper forward
 * while real time passes. Three searches are checked: a name, a partial code, and a keyword with
 * no match, which must show the empty view.
 */
package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Search over the shipped code database. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** Lets the clock run: the search is posted 200 ms ahead on the screen's work thread. */
    private static void idle(long millis) throws InterruptedException {
        // Each 50 ms step sleeps for real and advances every looper by 100 ms, so the clock runs
        // twice as fast as real time; idle(50) is one step, and the 200 ms delay passes in the
        // second step.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idleFor(Duration.ofMillis(100));
            }
        }
    }

    /** Types keyword and waits until the list shows a result whose code is expected (or the none view shows). */
    private static void search(MarketSearchActivity activity, String keyword, String expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        ListView results = activity.findViewById(R.id.result_list);
        // Up to 100 rounds; on timeout it returns quietly, and the caller's assertions report the
        // failure.
        for (int i = 0; i < 100; i++) {
            idle(50);
            UPMarketData first = (UPMarketData) results.getAdapter().getItem(0);
            if (expected == null ? activity.findViewById(R.id.result_none_view).getVisibility() == View.VISIBLE
                    : first != null && expected.equals(first.code)) {
                return;
            }
        }
    }

    @Test
    public void searchFindsByNameAndByCodeAndSaysWhenNothingMatches() throws Exception {
        MarketSearchActivity activity = Robolectric.buildActivity(MarketSearchActivity.class).setup().get();
        ListView results = activity.findViewById(R.id.result_list);

        search(activity, "茅台", "600519");
        UPMarketData first = (UPMarketData) results.getAdapter().getItem(0);
        assertEquals("600519", first.code);
        // The found stock must also carry market set 1.
        assertEquals(1, first.setCode);

        // A prefix of the code is enough to find 000858 first.
        search(activity, "0008", "000858");
        assertEquals("000858", ((UPMarketData) results.getAdapter().getItem(0)).code);

        search(activity, "不存在", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_none_view).getVisibility());
    }
}
