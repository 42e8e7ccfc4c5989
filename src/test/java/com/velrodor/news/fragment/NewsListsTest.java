/*
 * Exercises each news list fragment against the local news server. show attaches a fragment with
 * its news type in the arguments, and await polls the main looper until the adapter holds the
 * expected rows. Row contents are read after measuring and laying out the RecyclerView by hand, so
 * its children exist. The watch-list test calls NewsApi directly with an OptionalNewsIdCallback,
 * first with an empty token to reach the error path and then with a token to load the ids and
 * their first page.
 */
package com.velrodor.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.sdk.news.NewsApi;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.third.url.UrlConfig;
import com.velrodor.upstocksdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** The SDK's news lists against the local news server (stubs/data/news.txt). */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /**
     * The arguments are set before commitNow, so the fragment has its news_type when it is
     * created. commitNow makes its view exist by the time this returns.
     */
    static <T extends Fragment> T show(T fragment, int newsType) {
        Bundle args = new Bundle();
        args.putInt("news_type", newsType);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Up to 200 polls 25 ms apart, about 5 seconds, with main-looper tasks run between checks. It
     * fails with "timed out" if the condition still does not hold.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void headlineListShowsTheServersNewestFirstWithBanners() throws Exception {
        final NewsCommonListFragment fragment = show(new NewsCommonListFragment(), 1);
        // Checks for null first, since the adapter's list stays null until data is set.
        await(() -> fragment.mAdapter.getNewsListData() != null && !fragment.mAdapter.getNewsListData().isEmpty());
        List<NewsItem> list = fragment.mAdapter.getNewsListData();
        assertEquals(4, list.size());
        assertEquals("h-4", list.get(0).id);
        assertEquals("https://web.example/news/h-4", list.get(0).toUrl);
        // setCode 0 on the first stock shows the stock list nested in each item is parsed too, not
        // only the item's own fields.
        assertEquals(0, list.get(0).stockList.get(0).setCode);
        // A non-null banner version shows the banner part of the reply was handled alongside the
        // list.
        assertNotNull(fragment.mBannerVersion);
        assertEquals(View.VISIBLE, fragment.mPullToRefreshRecyclerView.getVisibility());
    }

    @Test
    public void noticeRowsLinkTheStockCodeInTheTitle() throws Exception {
        final NewsNoticeFragment fragment = show(new NewsNoticeFragment(), 16);
        // Waits for exactly two rows, so a partly filled list cannot pass.
        await(() -> fragment.mAdapter.getNewsListData() != null && fragment.mAdapter.getNewsListData().size() == 2);
        assertEquals("n-2", fragment.mAdapter.getNewsListData().get(0).id);
        RecyclerView rv = fragment.mPullToRefreshView.getRefreshableView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        TextView title = rv.getChildAt(0).findViewById(R.id.notice_title_tv);
        assertEquals("平安银行(000001)：董事会决议公告", title.getText().toString());
        // Black is the unread color; after the tap the expected color is #999999.
        assertEquals(Color.BLACK, title.getCurrentTextColor());

        // a tap opens the notice and marks it read: its title turns grey
        rv.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().contains("n-2"));
        // Layout is rerun on every poll because an adapter change reaches the child views only on
        // a layout pass; without it the row would keep its black title.
        await(() -> {
            rv.layout(0, 0, 480, 800);
            TextView t = rv.getChildAt(0).findViewById(R.id.notice_title_tv);
            return t.getCurrentTextColor() == Color.parseColor("#999999");
        });
    }

    @Test
    public void researchListLoadsItsType() throws Exception {
        final NewsResearchFragment fragment = show(new NewsResearchFragment(), 31);
        await(() -> fragment.mAdapter.getNewsListData() != null && !fragment.mAdapter.getNewsListData().isEmpty());
        assertEquals("r-1", fragment.mAdapter.getNewsListData().get(0).id);
        assertEquals(2, fragment.mAdapter.getNewsListData().get(0).tagList.size());
    }

    @Test
    public void watchListNewsAsksToSignInThenPagesThroughTheIdsOfItsNews() throws Exception {
        final NewsOptionalFragment fragment = show(new NewsOptionalFragment(), 2);
        // A fixed eight passes of 25 ms instead of await, since there is no adapter data to wait
        // for before sign-in; this only gives the listener time to report.
        for (int i = 0; i < 8; i++) { // the watch-list's first report to its listener
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, fragment.mRootView.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, fragment.mPullToRefreshView.getVisibility());

        // without a sign-in token the id list is refused: the error view, and a retry is due
        NewsApi.fetchNews(fragment.getContext(), "", 2, "-1", 0, 500, "-1", new OptionalNewsIdCallback(fragment, "-1", 2));
        // The callback sets mRequestFailed when the id request is refused; the error view is
        // checked just after.
        await(() -> fragment.mRequestFailed);
        assertEquals(View.VISIBLE, fragment.mRootView.findViewById(R.id.error_view).getVisibility());

        // what the signed-in screen asks: the ids of the watch-list news, then their first page
        NewsApi.fetchNews(fragment.getContext(), "token-1", 2, "-1", 0, 500, "-1", new OptionalNewsIdCallback(fragment, "-1", 2));
        // Three rows means both steps finished: the id list, then the page of news for those ids.
        await(() -> fragment.mAdapter.getNewsListData() != null && fragment.mAdapter.getNewsListData().size() == 3);
        assertEquals("o-3", fragment.mAdapter.getNewsListData().get(0).id);
        // The row keeps its own type 21 rather than the tab's type 2.
        assertEquals(21, fragment.mAdapter.getNewsListData().get(0).newsType);
        RecyclerView rv = fragment.mPullToRefreshView.getRefreshableView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals("平安银行", ((TextView) rv.getChildAt(0).findViewById(R.id.stock_name)).getText().toString());
        // endsWith is used because the title text may carry something before the headline.
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.news_title)).getText().toString().endsWith("平安银行点评：息差企稳"));
        assertEquals(View.VISIBLE, fragment.mPullToRefreshView.getVisibility());
    }

    @Test
    public void liveTabLoadsTheLivePage() {
        NewsWebFragment fragment = show(new NewsWebFragment(), 15);
        // One idle pass is enough, because the web view's URL does not wait on a server reply.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = fragment.getView().findViewById(R.id.uphybrid_web_view);
        // The shadow WebView records the last URL it was asked to load, which is what is compared
        // here.
        assertEquals(UrlConfig.liveUrl, shadowOf(web).getLastLoadedUrl());
    }
}
