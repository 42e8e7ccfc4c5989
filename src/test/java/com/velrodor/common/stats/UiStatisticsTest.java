package com.velrodor.common.stats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mini.keeper.stubs.LocalServer;
import com.tormetra.TAFManager;
import com.tormetra.statistics.TAFStatistics;
import com.velrodor.market.activity.MarketSearchActivity;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.third.manager.export.UPStockManager;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage statistics: a market screen's entry, recorded once the market session starts, reaches the appstat servant. */
@RunWith(RobolectricTestRunner.class)
public class UiStatisticsTest {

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
    public void marketScreenEntryIsUploadedToTheStatisticsServant() throws Exception {
        // one recorder a process: drop the one an earlier test's application made
        UiStatistics.instance = null;
        StocksProcess.reset();
        Context context = RuntimeEnvironment.getApplication();
        // the SDK's start: the TAF session, and the market session of the main process, which starts the recorder
        UPStockManager.init(context);
        for (int i = 0; i < 200 && (TAFManager.getToken(context) == null || TAFManager.getToken(context).length == 0); i++) {
            idle(50);
        }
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
