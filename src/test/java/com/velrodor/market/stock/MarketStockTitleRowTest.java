/*
 * Drives the stock page the way a user would, through finger taps and the activities Robolectric
 * records as started. Each test starts from reset stock-process state and a device account whose
 * stock account is not signed in. It opens the page through a deep link handed to UpSdkManager,
 * and waits until the quote price shows before tapping anything. Outcomes are read from the
 * started-activity queue, which getNextStartedActivity drains one Intent at a time, so the order
 * of taps and reads matters.
 */
package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.Finger;
import com.meizu.flyme.wallet.up.UpSdkManager;
import com.velrodor.investmentadviser.UPInvestmentAdviser;
import com.velrodor.investmentadviser.UpWebViewActivity;
import com.velrodor.market.activity.MarketSearchActivity;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.upstocksdk.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stock page on a phone-sized window, its controls reached by a finger: the title row's 搜索 and 问, the day K-line's five-star pool. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MarketStockTitleRowTest {
    /**
     * Robolectric's application, shared by the link launch, the started-activity queue and the
     * StockManager lookups.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reset comes before the account is registered, so state left by an earlier test in
        // the same process cannot leak into this one.
        StocksProcess.reset();
        // the phone holds carol's Flyme account; her stock account is not signed in yet
        StocksProcess.flymeAccount(app, "carol", "tk-carol-4d8e1");
    }

    @After
    public void tearDown() throws Exception {
        // Clears the state again, so the sign-in made by the five-star test does not carry into
        // the next test.
        StocksProcess.reset();
    }

    /** The stock page of 五粮液 that the wallet's link opens. */
    private MarketStockActivity openStockPage() throws Exception {
        // The link does not build the page here; it only queues an activity start. That Intent is
        // then fed to buildActivity, so the page sees the data the link produced.
        UpSdkManager.startUpPage(app, "velrodor://market/stock?setcode=0&code=000858");
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The quote arrives asynchronously, and waiting for the expected price lets the page's
        // data reach its views before any tap.
        waitFor(() -> "138.05".contentEquals(((TextView) page.findViewById(R.id.stock_now_price)).getText()));
        return page;
    }

    @Test
    public void titleRowOpensTheSearchAndTheSmartRobot() throws Exception {
        MarketStockActivity page = openStockPage();
        Finger.tap(page.findViewById(R.id.search_btn));
        // getNextStartedActivity removes the Intent it returns, so the assertion after the next
        // tap sees only what the robot button started.
        assertEquals(MarketSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a Shenzhen or Shanghai stock asks the smart robot about itself
        Finger.tap(page.findViewById(R.id.smart_robot_btn));
        // getQueryParameter decodes the percent-encoded query value, so the question is compared
        // as plain text.
        assertEquals("五粮液怎么样？", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("question"));
    }

    @Test
    public void dayKLineOpensTheFiveStarPoolThroughTheSignIn() throws Exception {
        MarketStockActivity page = openStockPage();
        View root = page.getWindow().getDecorView();
        // Finger.findText searches the whole decor view, so the tab and the pool entry are found
        // by their visible text rather than by id.
        Finger.tap(Finger.findText(root, "日K"));
        waitFor(() -> Finger.findText(root, "五星股票池") != null);
        // With no user info at this point, the openId read later can only come from the sign-in
        // that the pool tap goes through.
        assertNull(StockManager.getInstance(app).getUserInfo());

        Finger.tap(Finger.findText(root, "五星股票池"));
        // Uses peek rather than get, so the wait does not consume the Intent that the next line
        // reads.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UpWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // the five-star pool's page, for the stock account that the sign-in gave
        String openId = StockManager.getInstance(app).getUserInfo().openId;
        assertEquals("209", opened.getStringExtra("NEWSTYPE"));
        // The length check stops an empty openId from passing, since the prefix would still match
        // a URL starting with "?openid=&".
        assertTrue(openId.length() > 0 && opened.getStringExtra("URL").startsWith(UPInvestmentAdviser.UPNEWS_FIVESTAR_URL + "?openid=" + openId + "&"));
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds, and runs the queued main-looper
     * tasks after each sleep so posted UI updates land. The final assertion fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
