package com.tormetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import com.mini.keeper.stubs.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TAF background login (TAFProvider -> LoginService2 -> login servant) and the statistics upload, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class TAFManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void startLogsInAndKeepsTheServersGuidAndAddresses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TAFManager.start(context);
        byte[] token = null;
        for (int i = 0; i < 200 && (token == null || token.length == 0); i++) {
            Thread.sleep(50);
            // the login is scheduled 1.5 s ahead on the service's looper: let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            token = TAFManager.getToken(context);
        }
        assertNotNull("no login reply", token);
        assertEquals(32, token.length);
        String guid = TAFManager.getGUIDString(context);
        assertEquals(32, guid.length());
        assertTrue(!guid.matches("0+"));
        assertEquals("http://localhost:" + LocalServer.HTTP_PORT, TAFManager.getAddressByServant(context, 1, "hq_basichq"));

        // usage statistics: a recorded click goes up to the appstat servant on upload
        LocalServer server = LocalServer.start();
        int before = server.statEvents;
        new com.tormetra.statistics.TAFStatistics(context, "market").uiClick("quote");
        Thread.sleep(200);
        com.tormetra.statistics.TAFStatistics.upload(context);
        for (int i = 0; i < 200 && server.statEvents == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(before + 1, server.statEvents);
    }
}
