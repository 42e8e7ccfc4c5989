package com.meizu.flyme.wallet.up;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stock relay screen (U2) opens the stock page and closes at once, unless it has to come back
 * to a page (back_uri) after the stock page, which it does on return before closing. The card's
 * links carry the target page and the card refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class UpRelayTest {

    @Test
    public void relayClosesNowOrAfterTheStockPage() {
        Context app = RuntimeEnvironment.getApplication();
        UpLaunchHelperActivity plain = Robolectric.buildActivity(UpLaunchHelperActivity.class,
                UpLaunchHelperActivity.getUpLaunchIntentInternal(app,
                        "mzwallet://com.meizu.flyme.wallet/link/stock_main?uri=" + Uri.encode("velrodor://market/stockMain")))
                .setup().get();
        assertTrue(plain.isFinishing());

        ActivityController<UpLaunchHelperActivity> relay = Robolectric.buildActivity(UpLaunchHelperActivity.class,
                UpLaunchHelperActivity.getUpLaunchIntentInternal(app,
                        "mzwallet://com.meizu.flyme.wallet/link/stock_main?back_uri=" + Uri.encode("velrodor://market/stockMain")))
                .setup();
        assertFalse(relay.get().isFinishing());
        relay.pause().resume();
        assertTrue(relay.get().isFinishing());

        Uri card = UpLaunchHelperActivity.getStockDetailIntentForCardView(1, "600000").getData();
        assertEquals("velrodor://market/stock?setcode=1&code=600000", card.getQueryParameter("uri"));
        assertTrue(card.getBooleanQueryParameter("refresh_card_after_back", false));
    }
}
