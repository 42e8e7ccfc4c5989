/*
 * Attaches MarketSHJFragment to a bare FragmentActivity, marks it active, and polls the main
 * looper until the first variety shows its price from LocalServer, started once for the class; the
 * test then checks the name and price lines of the first and third items.
 */
package com.velrodor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gold (SHJ) market screen: its three varieties quoted by the local quote server. */
@RunWith(RobolectricTestRunner.class)
public class MarketSHJFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    private static String text(MarketHThreeChildView view, int item, int line) {
        return ((TextView) ((LinearLayout) view.getChildAt(item)).getChildAt(line)).getText().toString();
    }

    @Test
    public void varietiesShowTheirQuotes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketSHJFragment fragment = new MarketSHJFragment();
        // commitNow attaches the fragment synchronously, so its view can be searched at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setActiveState(true);

        MarketHThreeChildView varieties = fragment.getView().findViewById(R.id.variety_content);
        // Waits at most 200 × 50 ms without asserting; on timeout the assertEquals calls below
        // fail.
        for (int i = 0; i < 200 && !"454.12".equals(text(varieties, 0, 1)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("黄金延期", text(varieties, 0, 0));
        assertEquals("454.12", text(varieties, 0, 1));
        assertEquals("5802.00", text(varieties, 2, 1));
    }
}
