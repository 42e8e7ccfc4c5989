package com.meizu.flyme.wallet.security.trusthost;

import android.content.Context;

import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** News-URL trust check: cached wildcard hosts let a page through. */
@RunWith(RobolectricTestRunner.class)
public class TrustHostTest {

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        FreshStart.start();
    }

    @Test
    public void cachedWildcardHostIsAccepted() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("wallet_preference", Context.MODE_PRIVATE).edit()
                .putString("pref_trust_host", "*.wallet.example|news.example").commit();
        final List<String> outcome = new ArrayList<>();
        String url = "https://jr.wallet.example/news/1.html";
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
        assertEquals("accept", outcome.get(0));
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
