package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mini.keeper.stubs.LocalServer;
import com.tormetra.TAFManager;
import com.tormetra.statistics.TAFStatistics;
import com.velrodor.market.MarketSessionManager;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search over the shipped code database, and the screen's usage event going up to the statistics servant. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void searchFindsByNameAndByCodeAndSaysWhenNothingMatches() throws Exception {
        MarketSearchActivity activity = Robolectric.buildActivity(MarketSearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_input);
        ListView results = activity.findViewById(R.id.result_list);

        input.setText("茅台");
        idle(1000);
        UPMarketData first = (UPMarketData) results.getAdapter().getItem(0);
        assertEquals("600519", first.code);
        assertEquals(1, first.setCode);

        input.setText("0008");
        idle(1000);
        assertEquals("000858", ((UPMarketData) results.getAdapter().getItem(0)).code);

        input.setText("不存在");
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_none_view).getVisibility());
    }

    @Test
    public void marketScreenEntryIsUploadedToTheStatisticsServant() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TAFManager.start(context);
        for (int i = 0; i < 200 && (TAFManager.getToken(context) == null || TAFManager.getToken(context).length == 0); i++) {
            idle(50);
        }
        MarketSessionManager.init(context);
        LocalServer server = LocalServer.start();
        int before = server.statEvents;
        Robolectric.buildActivity(MarketSearchActivity.class).setup();
        idle(200);
        TAFStatistics.upload(context);
        for (int i = 0; i < 200 && server.statEvents == before; i++) {
            idle(50);
        }
        assertTrue("no statistics reached the server", server.statEvents > before);
    }
}
