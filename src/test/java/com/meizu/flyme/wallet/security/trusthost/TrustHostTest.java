package com.meizu.flyme.wallet.security.trusthost;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.card.ViewRecorder;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** News-URL trust check: the server's wildcard hosts let a page through, others are stopped. */
@RunWith(RobolectricTestRunner.class)
public class TrustHostTest {

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        FreshStart.start();
    }

    @Test
    public void trustedHostsComeFromTheServer() throws Exception {
        LocalServer.start();
        final List<String> outcome = new ArrayList<>();
        for (String url : new String[] {"https://jr.wallet.example/news/1.html", "https://evil.example/news/1.html"}) {
            TrustHostManager.getInstance().registerObserver(url, new HostInterruptObserver() {
                @Override
                public void notifyAccept() {
                    outcome.add("accept");
                }

                @Override
                public void notifyCancel() {
                    outcome.add("cancel");
                }

                @Override
                public void notifyInterrupt(String reason) {
                    outcome.add("interrupt");
                }
            });
            TrustHostManager.getInstance().verifyHost(url);
            System.gc(); // a collection while the request runs must not lose its answer
            int answers = outcome.size() + 1;
            assertTrue(ViewRecorder.waitUntil(() -> outcome.size() == answers));
        }
        assertEquals(Arrays.asList("accept", "interrupt"), outcome);
    }

    @Test
    public void hostRulesMatchWholeHostsOnly() {
        HostParser parser = new HostParser();
        assertTrue(parser.parse("https://a.b.wallet.example/x", "*.wallet.example"));
        assertFalse(parser.parse("https://wallet.example.evil.example/x", "*.wallet.example|news.example"));
        assertFalse(parser.parse("https://newsXexample/x", "news.example"));
        assertFalse(parser.parse("not a url", "*"));
    }
}
