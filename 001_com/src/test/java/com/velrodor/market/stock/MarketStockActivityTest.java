package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Stock detail opened by its link, filled from the local quote server. */
@RunWith(RobolectricTestRunner.class)
public class MarketStockActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void stockPageOpenedByLinkShowsTheQuote() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stock?setcode=1&code=600519"));
        ActivityController<MarketStockActivity> controller = Robolectric.buildActivity(MarketStockActivity.class, intent).setup();
        MarketStockActivity activity = controller.get();
        TextView price = activity.findViewById(R.id.stock_now_price);
        for (int i = 0; i < 200 && !"1721.30".contentEquals(price.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("贵州茅台(600519)", ((TextView) activity.findViewById(R.id.stock_name)).getText().toString());
        assertEquals("1721.30", price.getText().toString());
        controller.pause().stop().destroy();
    }
}
