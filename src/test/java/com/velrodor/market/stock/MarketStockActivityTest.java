/*
 * Robolectric tests of the stock detail page on a 360×720 dp xhdpi window with native graphics, so
 * text sizes and line counts come from real measuring. Pages are opened by link, either directly
 * or through UpSdkManager.startUpPage, whose started intent is then built into the activity. The
 * account tests sign in through StocksProcess with different rights, reset the session before and
 * in finally, and check which tabs appear, the ten price levels with their totals, and the
 * days-left text. waitFor polls the main looper and then asserts. reach scrolls the enclosing
 * ScrollViews with drag until a view is wholly visible. tab finds the clickable view for a given
 * text.
 */
package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meizu.flyme.wallet.Finger;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * Stock detail opened by its link (quote, chart, ticks, money flow), and its landscape page, filled from the local quote server,
 * on a phone's window, its texts measured as drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketStockActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void stockPageOpenedByLinkShowsTheQuote() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stock?setcode=1&code=600519"));
        // The controller is kept so that the test can take the activity through the rest of its
        // lifecycle at the end.
        ActivityController<MarketStockActivity> controller = Robolectric.buildActivity(MarketStockActivity.class, intent).setup();
        MarketStockActivity activity = controller.get();
        TextView price = activity.findViewById(R.id.stock_now_price);
        // contentEquals compares against the CharSequence directly; the loop waits at most 200 ×
        // 50 ms.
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
        // waitFor asserts after polling, so a quote that never arrives fails the test here.
        waitFor(() -> "1721.30".contentEquals(((TextView) activity.findViewById(R.id.stock_now_price)).getText()));
        View chart = activity.findViewById(R.id.stock_trend_fragment);
        assertTrue(chart.getHeight() > 0 && chart.isShown());

        // tab returns the clickable view for the text; clicking it switches the panel to the
        // ticks.
        tab(activity.getWindow().getDecorView(), "明细").performClick();
        // The tick list may not exist until the tab has switched, hence the null check before the
        // cast.
        waitFor(() -> activity.findViewById(R.id.tick_list) != null && ((ListView) activity.findViewById(R.id.tick_list)).getChildCount() > 0);
        ListView ticks = activity.findViewById(R.id.tick_list);
        assertTrue(ticks.getHeight() > 0 && ticks.getChildAt(0).getHeight() > 0);
        assertTrue(ticks.getAdapter().getCount() > 0);

        tab(activity.getWindow().getDecorView(), "资金").performClick();
        // Waits until the money-flow panel exists and its main-in value has some text.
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
            // All of the level-2 checks are asserted inside this helper.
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
            // The trial's days left appear in the order-queue tab's tips.
            assertEquals("Level-2剩余365天", daysLeftOnTheOrderQueue(activity));
        } finally {
            StocksProcess.reset();
        }
    }

    @Test
    public void expiredTrialGetsThePlainTabsAndATrialEndingSoonItsDaysLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        try {
            // dave's 303 ended on 2024-06-30: his session holds it, expired, so no level-2
            StocksProcess.signIn(app, "dave", "tk-dave-2b7c4");
            // The session records right 303's end date, and the account counts as not valid.
            assertEquals("2024-06-30", UserManager2.getAccount(app).midEndDates.get("303"));
            assertFalse(UserManager2.getAccount(app).isValid());
            MarketStockActivity plain = openByTheWalletsLink(app);
            View root = plain.getWindow().getDecorView();
            // For 000858 opened through the wallet's link, the price is 138.05 and the plain 五档
            // tab appears.
            waitFor(() -> tab(root, "五档") != null && "138.05".contentEquals(((TextView) plain.findViewById(R.id.stock_now_price)).getText()));
            // None of the level-2 views exist: no 十档 tab, no 买卖队列 tab, no view_thousand.
            assertTrue(tab(root, "十档") == null && tab(root, "买卖队列") == null && plain.findViewById(R.id.view_thousand) == null);
            // Clears dave's session before erin signs in within the same test.
            StocksProcess.reset();
            // erin's 303 ends in five days
            StocksProcess.signIn(app, "erin", "tk-erin-6e1f8");
            MarketStockActivity activity = openByTheWalletsLink(app);
            // A trial still running gets the order-queue tab, unlike dave's expired one.
            waitFor(() -> tab(activity.getWindow().getDecorView(), "买卖队列") != null);
            assertEquals("Level-2剩余5天", daysLeftOnTheOrderQueue(activity));
        } finally {
            StocksProcess.reset();
        }
    }

    private static String daysLeftOnTheOrderQueue(MarketStockActivity activity) throws Exception {
        // reach scrolls the tab wholly into the window before the tap, and asserts if it cannot.
        Finger.tap(reach(tab(activity.getWindow().getDecorView(), "买卖队列")));
        // The tips view appears only after the order-queue tab has been opened.
        waitFor(() -> activity.findViewById(R.id.market_order_queue_limit_tips) != null);
        return ((TextView) activity.findViewById(R.id.market_order_queue_limit_tips)).getText().toString();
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
            // 五档 beside the minute chart: 卖5 to 买5, each row whole in the panel, its volume on one line
            for (int id : new int[] {R.id.stock_trade_sell, R.id.stock_trade_buy}) {
                for (int i = 0; i < 5; i++) {
                    // The first five rows of each side are brought into view and checked for
                    // single-line texts.
                    assertOnOneLine(reach(((ViewGroup) activity.findViewById(id)).getChildAt(i)));
                }
            }
        } finally {
            StocksProcess.reset();
        }
    }

    /** The stock page that the wallet's link opens, after the wallet has set the stock SDK up (UpSdkManager). */
    private static MarketStockActivity openByTheWalletsLink(Application app) {
        // The wallet's entry point receives the link for 000858. Robolectric records the intent it
        // starts, and that intent is built into the activity.
        UpSdkManager.startUpPage(app, "velrodor://market/stock?setcode=0&code=000858");
        return Robolectric.buildActivity(MarketStockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static MarketStockActivity openThePriceLevelsOfALevel2Page(Application app) throws Exception {
        MarketStockActivity activity = openByTheWalletsLink(app);
        View root = activity.getWindow().getDecorView();
        // Both level-2 tabs must appear before the ten-level panel is checked.
        waitFor(() -> tab(root, "十档") != null && tab(root, "买卖队列") != null);
        waitFor(() -> activity.findViewById(R.id.view_thousand) != null && activity.findViewById(R.id.view_thousand).isShown());
        // ten levels a side from the level-2 quote: 卖10 on top, 买10 at the bottom, each reached in the panel
        ViewGroup sell = activity.findViewById(R.id.stock_trade_sell);
        ViewGroup buy = activity.findViewById(R.id.stock_trade_buy);
        // The sell side's first child is 卖10, so its price is the highest, 138.15; buy child 9 is
        // 买10, the lowest, 137.95.
        waitFor(() -> "138.15".contentEquals(((TextView) sell.getChildAt(0).findViewById(R.id.stock_trade_price)).getText()));
        assertEquals("137.95", ((TextView) buy.getChildAt(9).findViewById(R.id.stock_trade_price)).getText().toString());
        // All ten rows of each side are scrolled into view and must keep price and volume on one
        // line each.
        for (ViewGroup side : new ViewGroup[] {sell, buy}) {
            for (int i = 0; i < 10; i++) {
                assertOnOneLine(reach(side.getChildAt(i)));
            }
        }
        // the totals of the served levels a side: how many, their average price (by volume) and their volume
        StringBuilder totals = new StringBuilder();
        for (int id : new int[] {R.id.stock_sell_num, R.id.stock_sell_price, R.id.stock_sell_vol, R.id.stock_buy_num, R.id.stock_buy_price, R.id.stock_buy_vol}) {
            totals.append(((TextView) reach(activity.findViewById(id))).getText()).append(' ');
        }
        // Each of the six texts is followed by a space, hence the trailing one. For each side the
        // texts are the count, the volume-weighted average price and the total volume in 万.
        assertEquals("10 138.11 30.42万 10 137.99 31.20万 ", totals.toString());

        // Tapping the ten-level view starts MarketThousandActivity, whose intent is built into the
        // activity below.
        Finger.tap(reach(activity.findViewById(R.id.view_thousand)));
        MarketThousandActivity levels = Robolectric.buildActivity(MarketThousandActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = levels.findViewById(R.id.stock_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // getView(0, null, list) inflates the first row straight from the adapter, so no layout
        // pass is needed to read it.
        TextView bestBid = list.getAdapter().getView(0, null, list).findViewById(R.id.buy_price);
        assertEquals("138.04", bestBid.getText().toString());
        return activity;
    }

    /**
     * The view, brought wholly into the window by a finger's drags of the scroll views that hold it, innermost first
     * (the panel beside the chart, then the page).
     */
    private static View reach(View view) {
        Rect shown = new Rect();
        // Walks up from the view through each ancestor that is a View, innermost first; the loop
        // ends at the root, whose parent is not a View.
        for (View holder = view; holder.getParent() instanceof View; holder = (View) holder.getParent()) {
            if (holder instanceof ScrollView) {
                // At most 8 drags per ScrollView, stopping once the view's visible rectangle is as
                // tall as the view itself.
                for (int i = 0; i < 8 && !(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()); i++) {
                    Rect box = new Rect();
                    holder.getGlobalVisibleRect(box);
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    // The drag moves the view's centre toward the scroll view's centre. Example:
                    // box centre 600, view top 900, height 100 gives dy = 600 − 900 − 50 = −350,
                    // an upward drag of 350 px.
                    drag(holder, box.centerY() - at[1] - view.getHeight() / 2);
                }
            }
        }
        // The final check needs full height and full width, so a view clipped sideways also fails.
        assertTrue("not shown whole: " + view, view.isShown() && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth());
        return view;
    }

    /** A finger's slow drag by dy pixels from the centre of the view's shown part, through the window (no fling). */
    private static void drag(View view, int dy) {
        Rect box = new Rect();
        view.getGlobalVisibleRect(box);
        long t = SystemClock.uptimeMillis();
        Finger.touch(view, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY());
        // Ten moves, 10 ms apart, each a tenth further along; for dy = −350 the moves are −35, −70
        // and so on, up to −350.
        for (int k = 1; k <= 10; k++) {
            Finger.touch(view, t + 10 * k, MotionEvent.ACTION_MOVE, box.centerX(), box.centerY() + dy * k / 10f);
        }
        // The repeated end point at t + 400, 300 ms after the last step, leaves almost no speed at
        // release, so the scroll view does not fling.
        Finger.touch(view, t + 400, MotionEvent.ACTION_MOVE, box.centerX(), box.centerY() + dy);
        Finger.touch(view, t + 400, MotionEvent.ACTION_UP, box.centerX(), box.centerY() + dy);
        // Runs the scroll work posted to the main looper before positions are read again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A price level's row: its price and volume each on one line. */
    private static void assertOnOneLine(View row) {
        // With native graphics the line count comes from real text measuring, so a wrapped price
        // or volume gives 2 or more.
        assertEquals(1, ((TextView) row.findViewById(R.id.stock_trade_price)).getLineCount());
        assertEquals(1, ((TextView) row.findViewById(R.id.stock_trade_vol)).getLineCount());
    }

    /** The clickable tab that shows text. */
    private static View tab(View root, String text) {
        // A match needs the whole text to be equal, not just a part of it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            // Returns the TextView itself if it has a click listener; otherwise it returns the
            // nearest ancestor that has one.
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Searches depth-first in child order, and the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tab(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A null result means no such text; callers use this to assert that a tab is absent.
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 × 50 ms, about ten seconds; the condition is then asserted, so a timeout
        // fails the test here.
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
        // The land page takes its stock from a list under "data"; here it is the single item
        // 600519, set code 1, the same stock as the link tests.
        intent.putParcelableArrayListExtra("data", list);
        MarketStockLandActivity activity = Robolectric.buildActivity(MarketStockLandActivity.class, intent).setup().get();
        TextView name = null;
        // The name view is looked up again each round because it may not exist until the page has
        // loaded.
        for (int i = 0; i < 200 && (name == null || !"贵州茅台".contentEquals(name.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            name = activity.findViewById(R.id.stock_name);
        }
        assertEquals("贵州茅台", name.getText().toString());
        assertEquals("1721.30", ((TextView) activity.findViewById(R.id.now_price)).getText().toString());
    }
}
