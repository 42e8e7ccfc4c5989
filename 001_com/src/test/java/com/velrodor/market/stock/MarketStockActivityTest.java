package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Stock detail opened by its link, and its landscape page, filled from the local quote server. */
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

    @Test
    @Config(qualifiers = "land")
    public void landscapePageShowsTheSameStock() throws Exception {
        UPMarketData data = new UPMarketData();
        data.setCode = 1;
        data.code = "600519";
        ArrayList<UPMarketData> list = new ArrayList<>();
        list.add(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketStockLandActivity.class);
        intent.putParcelableArrayListExtra("data", list);
        MarketStockLandActivity activity = Robolectric.buildActivity(MarketStockLandActivity.class, intent).setup().get();
        TextView name = null;
        for (int i = 0; i < 200 && (name == null || !"贵州茅台".contentEquals(name.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            name = activity.findViewById(R.id.stock_name);
        }
        assertEquals("贵州茅台", name.getText().toString());
        assertEquals("1721.30", ((TextView) activity.findViewById(R.id.now_price)).getText().toString());
    }
}
