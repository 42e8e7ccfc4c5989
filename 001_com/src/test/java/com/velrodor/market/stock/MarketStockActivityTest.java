package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.flyme.wallet.up.UpSdkManager;
import com.mini.keeper.stubs.LocalServer;
import com.velrodor.market.activity.MarketThousandActivity;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.UserManager2;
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

/** Stock detail opened by its link (quote, chart, ticks, money flow), and its landscape page, filled from the local quote server. */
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
        // the quote's time, as the quote server made it
        String time = new java.text.SimpleDateFormat("MM-dd HH:").format(new java.util.Date());
        assertTrue(((TextView) activity.findViewById(R.id.stock_time)).getText().toString().startsWith(time));
        controller.pause().stop().destroy();
    }

    @Test
    public void stockPageShowsChartTicksAndMoneyFlow() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stock?setcode=1&code=600519"));
        MarketStockActivity activity = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
        waitFor(() -> "1721.30".contentEquals(((TextView) activity.findViewById(R.id.stock_now_price)).getText()));
        View chart = activity.findViewById(R.id.stock_trend_fragment);
        assertTrue(chart.getHeight() > 0 && chart.isShown());

        tab(activity.getWindow().getDecorView(), "明细").performClick();
        waitFor(() -> activity.findViewById(R.id.tick_list) != null && ((ListView) activity.findViewById(R.id.tick_list)).getChildCount() > 0);
        ListView ticks = activity.findViewById(R.id.tick_list);
        assertTrue(ticks.getHeight() > 0 && ticks.getChildAt(0).getHeight() > 0);
        assertTrue(ticks.getAdapter().getCount() > 0);

        tab(activity.getWindow().getDecorView(), "资金").performClick();
        waitFor(() -> activity.findViewById(R.id.main_in) != null && ((TextView) activity.findViewById(R.id.main_in)).length() > 0);
        TextView mainIn = activity.findViewById(R.id.main_in);
        assertTrue(activity.findViewById(R.id.id_content).getHeight() > 0 && mainIn.isShown() && mainIn.getWidth() > 0);
    }

    @Test
    public void signedInAccountGetsTheLevel2TabsAndThePriceLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        try {
            // the Flyme account's stock account holds right 301 (level-2) for a year
            StocksProcess.signIn(app, "alice", "tk-alice-7f3a9");
            openThePriceLevelsOfALevel2Page(app);
        } finally {
            StocksProcess.reset();
        }
    }

    @Test
    public void trialAccountGetsThePriceLevelsAndItsDaysLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        try {
            // carol's stock account holds only right 303, the level-2 trial, for a year
            StocksProcess.signIn(app, "carol", "tk-carol-4d8e1");
            MarketStockActivity activity = openThePriceLevelsOfALevel2Page(app);
            tab(activity.getWindow().getDecorView(), "买卖队列").performClick();
            waitFor(() -> activity.findViewById(R.id.market_order_queue_limit_tips) != null);
            assertEquals("Level-2剩余365天", ((TextView) activity.findViewById(R.id.market_order_queue_limit_tips)).getText().toString());
        } finally {
            StocksProcess.reset();
        }
    }

    @Test
    public void signedInAccountWithoutRightsGetsThePlainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        try {
            // bob's stock account holds no rights: signed in, without level-2
            assertNotNull(StocksProcess.signIn(app, "bob", "tk-bob-91c2e"));
            assertFalse(UserManager2.getAccount(app).isValid());
            MarketStockActivity activity = openByTheWalletsLink(app);
            View root = activity.getWindow().getDecorView();
            waitFor(() -> tab(root, "五档") != null && "138.05".contentEquals(((TextView) activity.findViewById(R.id.stock_now_price)).getText()));
            assertTrue(tab(root, "明细") != null && tab(root, "大单") != null);
            assertTrue(tab(root, "十档") == null && tab(root, "买卖队列") == null);
        } finally {
            StocksProcess.reset();
        }
    }

    /** The stock page that the wallet's link opens, after the wallet has set the stock SDK up (UpSdkManager). */
    private static MarketStockActivity openByTheWalletsLink(Application app) {
        UpSdkManager.startUpPage(app, "velrodor://market/stock?setcode=0&code=000858");
        return Robolectric.buildActivity(MarketStockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static MarketStockActivity openThePriceLevelsOfALevel2Page(Application app) throws Exception {
        MarketStockActivity activity = openByTheWalletsLink(app);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> tab(root, "十档") != null && tab(root, "买卖队列") != null);
        waitFor(() -> activity.findViewById(R.id.view_thousand) != null && activity.findViewById(R.id.view_thousand).isShown());
        // ten levels a side from the level-2 quote: 卖10 on top, 买10 at the bottom
        ViewGroup sell = activity.findViewById(R.id.stock_trade_sell);
        ViewGroup buy = activity.findViewById(R.id.stock_trade_buy);
        waitFor(() -> "138.15".contentEquals(((TextView) sell.getChildAt(0).findViewById(R.id.stock_trade_price)).getText()));
        assertEquals("137.95", ((TextView) buy.getChildAt(9).findViewById(R.id.stock_trade_price)).getText().toString());

        activity.findViewById(R.id.view_thousand).performClick();
        MarketThousandActivity levels = Robolectric.buildActivity(MarketThousandActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = levels.findViewById(R.id.stock_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        TextView bestBid = list.getAdapter().getView(0, null, list).findViewById(R.id.buy_price);
        assertEquals("138.04", bestBid.getText().toString());
        return activity;
    }

    /** The clickable tab that shows text. */
    private static View tab(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tab(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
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
