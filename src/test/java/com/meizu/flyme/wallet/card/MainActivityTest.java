/*
 * Starts MainActivity through Robolectric with different intent extras and inspects its ViewPager
 * of tabs, the fragments the pager adapter returns, and the lists and web views inside them. Tests
 * that need server data call LocalServer.start() first. The tab list test also fetches the tab
 * list through TabListUtils before the activity starts, so the pager is built from it.
 * Asynchronous loading is awaited with ViewRecorder.waitUntil, and two recursive helpers walk view
 * trees to collect texts or find a WebView.
 */
package com.meizu.flyme.wallet.card;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meizu.flyme.wallet.activity.WalletServerJobsTest;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.card.fragment.InfoFlowFragment;
import com.meizu.flyme.wallet.card.fragment.H5Fragment;
import com.meizu.flyme.wallet.card.fragment.HomeFragment;
import com.meizu.flyme.wallet.card.util.TabListUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.mini.keeper.R;
import com.mini.keeper.stubs.LocalServer;

import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its tabs, the tab the extras choose, the home card list and the sign-in bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        FreshStart.start();
    }

    private MainActivity start(Intent intent) {
        // setClass only sets the target component and keeps the extras, so each test builds just
        // the extras it needs.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void homeTabShowsTheBundledCards() {
        MainActivity activity = start(new Intent());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // No tab list is fetched in this test, so the pager is expected to hold three pages and
        // open on page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The fragment's view only appears after the main looper runs, hence the wait before
        // searching inside it.
        HomeFragment home = (HomeFragment) ((com.meizu.flyme.wallet.card.adapter.MainFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(ViewRecorder.waitUntil(() -> home.getView() != null));
        PullToRefreshRecyclerView list = home.getView().findViewById(R.id.refresh_recycler_view);
        RecyclerView.Adapter<?> adapter = list.getRefreshableView().getAdapter();
        // top banner, small icons, financial title + 1 row, feed title + 2 rows, end line
        assertEquals(8, adapter.getItemCount());
        // These positions follow the breakdown above: the banner comes first, the financial title
        // is at 2 with its row at 3, and the end line is last at 8 − 1 = 7.
        assertEquals(CardBaseBean.CARD_TYPE_TOP_BANNER_CARD, adapter.getItemViewType(0));
        assertEquals(CardBaseBean.CARD_TYPE_TITLE_CARD, adapter.getItemViewType(2));
        assertEquals(CardBaseBean.CARD_TYPE_FINANCIAL_CARD, adapter.getItemViewType(3));
        assertEquals(CardBaseBean.CARD_TYPE_END_LINE, adapter.getItemViewType(7));
    }

    @Test
    public void theServersTabListBringsItsH5Tabs() throws Exception {
        LocalServer.start();
        TabListBean[] got = {null};
        // The callback stores the list in a one-element array because a lambda can only capture
        // effectively final locals. A non-null entry shows that the fetch has finished.
        TabListUtils.getInstance().getTabListRemoteIfNeed(RuntimeEnvironment.getApplication(), (ok, list, msg) -> got[0] = list);
        assertTrue(ViewRecorder.waitUntil(() -> got[0] != null));
        MainActivity activity = start(new Intent());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // With the fetched list, the pager grows from three pages to five, and the H5 tabs are
        // read at positions 1 and 3.
        assertEquals(5, pager.getAdapter().getCount());
        String[] loaded = new String[5];
        // Each H5 tab is selected before the wait. The wait polls until the fragment's view exists
        // and its WebView has loaded a URL, and that URL is stored in loaded at the tab's position
        // for the checks below.
        for (int tab : new int[]{1, 3}) {
            H5Fragment h5 = (H5Fragment) ((com.meizu.flyme.wallet.card.adapter.MainFragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            pager.setCurrentItem(tab);
            assertTrue(ViewRecorder.waitUntil(() -> h5.getView() != null
                    && (loaded[tab] = shadowOf(webView(h5.getView())).getLastLoadedUrl()) != null));
        }
        assertEquals("https://wallet.example/h5/welfare.html", loaded[1]);
        // the replacement serves the tabs' pages
        assertTrue(WalletServerJobsTest.fetch(loaded[1], null).contains("福利中心"));
        assertTrue(WalletServerJobsTest.fetch(loaded[3], null).contains("信用卡中心"));
    }

    @Test
    public void informationTabShowsTheServersColumnsAndTheirNews() throws Exception {
        LocalServer.start();
        // The tab_type_name extra "information" picks the information tab, whose InfoFlowFragment
        // sits at adapter position 1.
        MainActivity activity = start(new Intent().putExtra("tab_type_name", "information"));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        InfoFlowFragment info = (InfoFlowFragment) ((com.meizu.flyme.wallet.card.adapter.MainFragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The column indicator fills in after the server answers, so the wait lasts until the
        // indicator's view tree holds at least one text.
        assertTrue(ViewRecorder.waitUntil(() -> info.getView() != null
                && !texts(info.getView().findViewById(R.id.magic_indicator), new java.util.ArrayList<>()).isEmpty()));
        assertEquals("[推荐, 理财, 活动]", texts(info.getView().findViewById(R.id.magic_indicator), new java.util.ArrayList<>()).toString());
        ViewPager columns = info.getView().findViewById(R.id.feed_view_pager);
        // Column 0 is the inner pager's first child. Its RecyclerView sits inside the
        // PullToRefreshRecyclerView and is reached through getRefreshableView.
        RecyclerView news = ((PullToRefreshRecyclerView) columns.getChildAt(0).findViewById(R.id.refresh_recycler_view)).getRefreshableView();
        assertTrue(ViewRecorder.waitUntil(() -> news.getChildCount() > 0));
        // the column's three news, one without pictures: two cards, and the refresh says two
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("为你更新了2条内容", ((android.widget.TextView) columns.getChildAt(0).findViewById(R.id.tv_update_count)).getText().toString());
        // Clicking the first card starts the article page, and the next started activity on the
        // application carries the article address in its url extra.
        news.getChildAt(0).performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://wallet.example/mz-wallet/news/detail.html?news_id=n-1", article.getStringExtra("url"));
        // the replacement serves the article of the news item: its title and text
        String html = WalletServerJobsTest.fetch(article.getStringExtra("url"), null);
        assertTrue(html, html.contains("<h3>央行开展逆回购操作</h3>") && html.contains("维护银行体系流动性合理充裕"));
    }

    /**
     * Collects the text of every TextView under view, including view itself, into out, depth first
     * in child order, and returns out. A view that is neither a TextView nor a ViewGroup adds
     * nothing.
     */
    private static java.util.List<String> texts(View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Depth-first search that returns the first WebView in child order, view itself included, or
     * null when the tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void extrasChooseTheTab() {
        // The tab_type_name "me" must select pager position 2, with the borrow flag passed as
        // well.
        MainActivity byName = start(new Intent().putExtra("tab_type_name", "me").putExtra("tab_is_click_borrow", true));
        assertEquals(2, ((ViewPager) byName.findViewById(R.id.view_pager)).getCurrentItem());

        // tab_id 6 must select position 1, and the instanceof check confirms that the information
        // fragment sits there.
        MainActivity byId = start(new Intent().putExtra("tab_id", 6));
        ViewPager pager = byId.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((com.meizu.flyme.wallet.card.adapter.MainFragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof InfoFlowFragment);
    }

    @Test
    public void signInBarHidesWhenAFeedAsks() {
        MainActivity activity = start(new Intent());
        View bar = activity.findViewById(R.id.ll_not_login);
        // The static flag and the bar both start out shown. Posting hide_not_login_layout with
        // true on the RxBus must turn both off.
        assertTrue(MainActivity.isLayoutNotLoginShow());
        assertEquals(View.VISIBLE, bar.getVisibility());
        RxBus.getInstance().post("hide_not_login_layout", true);
        // The wait's return value is not checked here; the static flag check on the next line
        // decides the test.
        ViewRecorder.waitUntil(() -> bar.getVisibility() == View.GONE);
        assertFalse(MainActivity.isLayoutNotLoginShow());
    }
}
