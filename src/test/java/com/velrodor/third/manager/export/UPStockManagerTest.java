/*
 * Drives the stock SDK the way the host wallet does: UpSdkManager.startUpPage takes a link, sets
 * the SDK up and starts an activity through an intent the package manager resolves. The test then
 * builds that activity with Robolectric and checks its state. setUp gives each test a fresh
 * application and cleared SDK statics, so the once-per-process setup runs again in every test. The
 * tests cover the stock home page with its tabs, grid and title tap counter, the adviser web page
 * with its news type, and UpSdkManager.destroy closing an open stock page.
 */
package com.velrodor.third.manager.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.up.UpNewsTabFragment;
import com.meizu.flyme.wallet.up.UpSdkManager;
import com.mini.keeper.stubs.LocalServer;
import com.velrodor.investmentadviser.UpWebViewActivity;
import com.velrodor.market.fragment.MarketHSFragment;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.third.activity.UPStockMainActivity;
import com.velrodor.third.log.UPStockSecretActivity;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.upstocksdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The stock SDK as the wallet joins it: UpSdkManager sets it up (the wallet's news tab handed over by
 * class name) and opens a page by its velrodor:// link: the stock home on the tab the link names
 * (its web grid's first entry switches to the last tab; eight quick taps on its title open the debug
 * screen), or a stock's page, which the SDK's tear-down
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UPStockManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // FreshStart.start comes first and returns the application the wallet runs in; the statics
        // are cleared after it so no SDK singleton keeps a context from an earlier test.
        app = FreshStart.start();
        StocksProcess.reset();
    }

    @Test
    public void walletOpensTheStockHomeByLink() {
        // The link's type=market selects the market tab, and the call also sets the SDK up, which
        // is when the news fragment's class name is handed over, as the next line reads back.
        UpSdkManager.startUpPage(app, "velrodor://market/stockMain?type=market");
        assertEquals(UpNewsTabFragment.class.getName(), UPStockManager.getNewsFragment(app));

        // getNextStartedActivity removes the intent from the queue; resolving it through the
        // package manager checks that the link reaches the home activity by its intent filter
        // rather than by an explicit class.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertNotNull(link);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(UPStockMainActivity.class.getName(), target.activityInfo.name);

        UPStockMainActivity home = Robolectric.buildActivity(UPStockMainActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ViewPager pager = home.findViewById(R.id.vp);
        assertEquals(5, pager.getAdapter().getCount());
        // Five pages, and type=market opened the second one, index 1.
        assertEquals(1, pager.getCurrentItem());
        // the tab of that page, and no other, in the selected color
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tl_tab)).getChildAt(0);
        // The tab layout's first child holds one view per tab; tab 1 must carry the selected color
        // and tab 0 the plain one.
        assertEquals("沪深", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.third_title_select_color),
                ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.third_title_color),
                ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // The market page is a child fragment of the fragment tagged up_main_fragment, so it is
        // looked up in that fragment's child manager.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("up_main_fragment").getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof MarketHSFragment));

        RecyclerView grid = home.findViewById(R.id.third_gridview);
        // The grid is measured and laid out by hand at 1080 by 1920 so it binds view holders;
        // without a layout pass findViewHolderForAdapterPosition finds none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With five pages the last tab is index 4.
        assertEquals(4, pager.getCurrentItem());

        TextView title = home.findViewById(R.id.tv_title);
        // Seven taps in a row start nothing; the eighth, made right after them, opens the debug
        // screen.
        for (int i = 0; i < 7; i++) {
            title.performClick();
        }
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
        title.performClick();
        assertEquals(UPStockSecretActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    public void walletOpensTheAdviserByLink() {
        UpSdkManager.startUpPage(app, "velrodor://ffzx?type=ztjb");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", page);
        assertEquals(UpWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The link's type reaches the web page as NEWSTYPE "210".
        assertEquals("210", page.getStringExtra("NEWSTYPE"));
    }

    @Test
    public void tearDownClosesTheStockPages() throws Exception {
        // The local server is started before the stock page is built, as the quote tests in this
        // suite do.
        LocalServer.start();
        UpSdkManager.startUpPage(app, "velrodor://market/stock?setcode=1&code=600519");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketStockActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<MarketStockActivity> page =
                Robolectric.buildActivity(MarketStockActivity.class, link).setup();
        MarketStockActivity stock = page.get();
        assertFalse(stock.isFinishing());

        UpSdkManager.destroy();
        // destroy finishes the stock page at once: isFinishing is already true before any further
        // lifecycle step runs.
        assertTrue(stock.isFinishing());
        // The controller is then driven through pause, stop and destroy so the activity ends its
        // lifecycle inside the test.
        page.pause().stop().destroy();
    }
}
