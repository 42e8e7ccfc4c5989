/*
 * Robolectric tests that attach MarketHSFragment to a bare FragmentActivity, mark it active, and
 * run the main looper until quotes from LocalServer fill the index strip. LocalServer is started
 * once for the class. openedIndexStrip serves both tests: it commits the fragment, then polls the
 * pager's first page. One test then checks the strip's texts and that the strip, grid and lists
 * have been laid out. The other taps the first index, builds the activity that the tap started,
 * and looks for its two tabs.
 */
package com.velrodor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.Finger;
import com.mini.keeper.stubs.LocalServer;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A-share market screen: its index strip (change as percent), grid and lists filled from the local quote server and shown. */
@RunWith(RobolectricTestRunner.class)
public class MarketHSFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so both tests use the same running server.
        LocalServer.start();
    }

    private static String text(MarketHThreeChildView view, int item, int line) {
        // Each item of the child view is a LinearLayout of TextViews, and this reads one line of
        // one item; for example, text(page, 0, 1) is the first item's second line, its price.
        return ((TextView) ((LinearLayout) view.getChildAt(item)).getChildAt(line)).getText().toString();
    }

    /** Opens the market screen and waits for the index strip's first page to show 上证指数's quote. */
    private static MarketHThreeChildView openedIndexStrip(MarketHSFragment fragment) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the following
        // lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setActiveState(true);

        ViewGroup pager = fragment.getView().findViewById(R.id.index_viewpager);
        MarketHThreeChildView firstPage = null;
        // The loop runs at most 200 rounds of 50 ms, about ten seconds, and stops once the first
        // item shows 3066.35. The null check comes first so text() is never called before the
        // pager has a page. On timeout the page is returned as it is, and the caller's assertions
        // fail.
        for (int i = 0; i < 200 && (firstPage == null || !"3066.35".equals(text(firstPage, 0, 1))); i++) {
            Thread.sleep(50);
            // Runs the tasks posted to the main looper, so responses from the server reach the
            // views.
            shadowOf(Looper.getMainLooper()).idle();
            // The page is looked up again each round because the pager may not have created it
            // yet.
            firstPage = (MarketHThreeChildView) pager.getChildAt(0);
        }
        return firstPage;
    }

    @Test
    public void indexStripShowsTheQuotes() throws Exception {
        MarketHSFragment fragment = new MarketHSFragment();
        MarketHThreeChildView firstPage = openedIndexStrip(fragment);
        assertEquals("上证指数", text(firstPage, 0, 0));
        assertEquals("3066.35", text(firstPage, 0, 1));
        assertEquals("+0.53%", text(firstPage, 0, 3));
        assertEquals("9580.66", text(firstPage, 1, 1));
        assertEquals("创业板指", text(firstPage, 2, 0));
        assertEquals("1941.27", text(firstPage, 2, 1));
        // the strip, the adviser grid and the rise list are laid out where they can be seen and tapped
        ViewGroup riseList = fragment.getView().findViewById(R.id.top_rise_list);
        // The rise list fills on its own, so it gets its own wait, for its first row.
        for (int i = 0; i < 200 && riseList.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int id : new int[] {R.id.index_viewpager, R.id.third_gridview, R.id.top_rise_list, R.id.top_fall_list}) {
            View view = fragment.getView().findViewById(id);
            // A view with zero width or height has not been laid out where it can be seen.
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        }
        assertTrue(firstPage.getHeight() > 0 && riseList.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void tappedIndexOpensItsPageWithNewsAndMoneyTabs() throws Exception {
        Finger.tap(openedIndexStrip(new MarketHSFragment()).getChildAt(0));
        // Robolectric records the intent of the activity that the tap started; this is null if the
        // tap started none.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the index page's two factor tabs, whose indicators take the two-tab margins
        View page = Robolectric.buildActivity(MarketStockActivity.class, opened).setup().get()
                .getWindow().getDecorView();
        // Both tab texts must be found somewhere under the decor view of the activity built from
        // that intent.
        assertTrue(Finger.findText(page, "新闻") != null && Finger.findText(page, "资金") != null);
    }
}
