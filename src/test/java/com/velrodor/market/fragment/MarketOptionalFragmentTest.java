/*
 * Robolectric test of the watch-list tab inside UPStockMainActivity. Before each test, setUp
 * starts LocalServer, resets StocksProcess and sets the first-enter flag to false. The test adds
 * three codes through OptionalManager and opens the home by its link. It finds the tab among the
 * child fragments of "up_main_fragment" and reads the adapter's row order with codes(). It then
 * clicks the price title and the home's edit button, checking the order after each click. The
 * await helper polls by advancing the main looper's clock.
 */
package com.velrodor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.market.adapter.MarketOptionalAdapter;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserSdk;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.activity.UPStockMainActivity;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.upstocksdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The stock home's watch-list tab: the stocks in watch-list order with their quotes from the quote
 * server; a tap on the price title sorts by price (the home's edit button then offers to cancel the
 * sort), and that button brings the watch-list order back.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOptionalFragmentTest {
    /**
     * Set again in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Called before each test so that state left by another test class does not carry into
        // this one.
        StocksProcess.reset();
        UserSdk.setFirstEnter(app, false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 200 rounds of 25 ms and asserts nothing, so each caller checks the result
        // afterwards. idleFor advances the looper clock by 25 ms, so that delayed posts also come
        // due.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Joins the codes with commas in the adapter's order, for example "300750,000858,600519"; null
     * data gives "".
     */
    private static String codes(MarketOptionalAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        List<UPOptional> list = adapter.getData();
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i).code);
        }
        return sb.toString();
    }

    @Test
    public void watchListWithQuotesSortsByPrice() throws Exception {
        String[] added = {"600519", "000858", "300750"};
        for (int i = 0; i < added.length; i++) {
            OptionalManager.addOptional(app, i == 0 ? 1 : 0, added[i]);
            final int n = i + 1;
            // n is a final copy of i + 1 for the lambda. Waiting until the list holds n codes
            // makes each add complete before the next one starts.
            await(() -> OptionalManager.getOptionals(app) != null && OptionalManager.getOptionals(app).size() == n);
        }

        UPStockMainActivity home = Robolectric.buildActivity(UPStockMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stockMain?type=optional"))).setup().get();
        // The one-element array lets the lambda store the fragment it finds.
        MarketOptionalFragment[] tab = new MarketOptionalFragment[1];
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("up_main_fragment")
                    .getChildFragmentManager().getFragments()) {
                // A fragment's view stays null until it has been created, so the search repeats
                // until the tab is built.
                if (f instanceof MarketOptionalFragment && f.getView() != null) {
                    tab[0] = (MarketOptionalFragment) f;
                }
            }
            return tab[0] != null;
        });
        UPPullToRefreshRecyclerView list = tab[0].getView().findViewById(R.id.pull_to_refresh_view);
        MarketOptionalAdapter adapter = (MarketOptionalAdapter) list.getRefreshableView().getAdapter();
        // Waiting for a nonzero price in the third row means the quotes have arrived, not only the
        // codes.
        await(() -> adapter.getData() != null && adapter.getData().size() == 3 && adapter.getData().get(2).nowPrice > 0);
        // The watch-list order is the reverse of the add order: the last code added comes first.
        assertEquals("300750,000858,600519", codes(adapter));
        assertEquals(1721.30, adapter.getData().get(2).nowPrice, 1e-9);
        assertEquals("贵州茅台", adapter.getData().get(2).name);
        // one row a stock: name, price and ratio side by side, all three rows on screen (the list's footer after them)
        android.support.v7.widget.RecyclerView rows = list.getRefreshableView();
        // Lets the RecyclerView lay out its rows before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            android.view.View row = rows.getChildAt(i);
            TextView name = row.findViewById(R.id.stock_name);
            TextView price = row.findViewById(R.id.stock_price);
            TextView ratio = row.findViewById(R.id.stock_value);
            // A row's bottom at or above the list's height means the whole row is on screen.
            assertEquals(true, row.getHeight() > 0 && row.getBottom() <= rows.getHeight());
            // Each left edge lies right of the previous view's right edge, so the three texts sit
            // side by side without overlap.
            assertEquals(true, name.isShown() && price.getLeft() > name.getRight() && ratio.getLeft() > price.getRight());
        }
        assertEquals("1721.30", ((TextView) rows.getChildAt(2).findViewById(R.id.stock_price)).getText().toString());

        // The click takes effect synchronously: 600519, priced at 1721.30, moves to the top.
        tab[0].getView().findViewById(R.id.title_price).performClick();
        assertEquals("600519,300750,000858", codes(adapter));
        // The edit button's text updates through the looper, so the looper runs before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView edit = home.findViewById(R.id.tv_edit);
        assertEquals(home.getString(R.string.market_optional_cancel_order), edit.getText().toString());

        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the edit button is clicked, the rows return to the watch-list order checked before
        // the sort.
        assertEquals("300750,000858,600519", codes(adapter));
    }
}
