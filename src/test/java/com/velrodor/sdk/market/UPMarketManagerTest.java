/*
 * Sends quote requests through UPMarketManager to the local quote server and checks the parsed
 * snapshot. Each reply is stored in an AtomicReference through a method reference. await polls the
 * main looper until the reference is set and fails after about 10 seconds. One test asks for three
 * codes and gets back only two rows; the other forces the HTTP path for a single code.
 */
package com.velrodor.sdk.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mini.keeper.stubs.LocalServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote calls the wallet makes, against the local quote server (stubs/data/quotes.txt). */
@RunWith(RobolectricTestRunner.class)
public class UPMarketManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * Returns the reply once it is set; idling the main looper between sleeps lets a reply posted
     * to it arrive.
     */
    private static UPMarketResponse await(AtomicReference<UPMarketResponse> got) throws InterruptedException {
        for (int i = 0; i < 200 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", got.get());
        return got.get();
    }

    @Test
    public void quoteSnapshotComesWithNamesFromBaseInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UPMarketParam param = new UPMarketParam();
        param.add(1, "600519");
        param.add(0, "000858");
        // No row comes back for this third code: the reply below holds two entries, in the order
        // requested.
        param.add(0, "999999");
        AtomicReference<UPMarketResponse> got = new AtomicReference<>();
        UPMarketManager.requestStockHq(context, param, got::set);

        UPMarketResponse response = await(got);
        assertTrue(response.isSuccessful());
        List<UPMarketData> list = response.getDataList();
        assertEquals(2, list.size());
        UPMarketData moutai = list.get(0);
        assertEquals("600519", moutai.code);
        assertEquals("贵州茅台", moutai.name);
        assertEquals(1721.30, moutai.nowPrice, 1e-9);
        assertEquals(21.30, moutai.changeValue, 1e-9);
        // The ratio is a fraction: 21.30 over the previous close of 1721.30 − 21.30 = 1700.00
        // gives about 0.01253, hence the 1e-4 tolerance.
        assertEquals(0.0125, moutai.changeRatio, 1e-4);
        // The second row has a negative change, so falls are parsed with their sign.
        assertEquals(-2.15, list.get(1).changeValue, 1e-9);
    }

    @Test
    public void forcedHttpGoesThroughTheQuoteServantOverWup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UPMarketParam param = new UPMarketParam(0, "300750");
        // The HTTP path is forced here, and the reply must still carry the same fields as the
        // default path.
        param.setForceHttp(true, null);
        AtomicReference<UPMarketResponse> got = new AtomicReference<>();
        UPMarketManager.requestStockHq(context, param, got::set);

        UPMarketResponse response = await(got);
        assertTrue(response.isSuccessful());
        assertEquals(193.88, response.getDataList().get(0).nowPrice, 1e-9);
        assertEquals("宁德时代", response.getDataList().get(0).name);
    }
}
