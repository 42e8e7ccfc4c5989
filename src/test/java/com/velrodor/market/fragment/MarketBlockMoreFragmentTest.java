/*
 * Three tests cover the block market screens. The first opens the block list by its link and polls
 * until a `MarketBlockMoreFragment` has its data. It then checks the four rows laid out, a block's
 * lead stock and rise/flat/fall counts, the tab title colours, and the reversal after a click on
 * the ratio title. The second drags down and back up past the starting point and expects no
 * refresh. The third builds a pager in code with two block pages, swipes to the second, draws
 * frames while it settles, and expects only that page to be active.
 */
package com.velrodor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.Finger;
import com.mini.keeper.stubs.LocalServer;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.market.activity.MarketBlockActivity;
import com.velrodor.market.view.MarketStateViewPager;
import com.velrodor.market.view.adapter.MarketFragmentPagerAdapter;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The block list opened by its link: all blocks from the quote server, then the ratio title reverses them. */
@RunWith(RobolectricTestRunner.class)
public class MarketBlockMoreFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void allBlocksListedAndReversedOnTheRatioTitle() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/block?type=all"));
        MarketBlockActivity activity = Robolectric.buildActivity(MarketBlockActivity.class, intent).setup().get();
        MarketBlockMoreFragment page = null;
        // The fragment may be added late, so each round rescans the fragments; the loop stops once
        // one has a non-null `mDataList`, within about 10 s.
        for (int i = 0; i < 200 && (page == null || page.mDataList == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MarketBlockMoreFragment && ((MarketBlockMoreFragment) f).mDataList != null) {
                    page = (MarketBlockMoreFragment) f;
                }
            }
        }
        assertNotNull("no block list", page);
        // The server lists four blocks.
        assertEquals(4, page.mAdapter.getItemCount());
        // each row shows on its own: the four rows are laid out in the list, each with its name
        RecyclerView list = ((UPPullToRefreshRecyclerView) page.getView().findViewById(R.id.block_list)).getRefreshableView();
        // Idling lets the RecyclerView lay out its rows before children and sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());
        View row = list.getChildAt(0);
        // Each row must have height, yet less than half the list's, so four rows cannot each fill
        // the list.
        assertTrue(row.getHeight() > 0 && row.getHeight() < list.getHeight() / 2);
        assertTrue(row.findViewById(R.id.tv1).getWidth() > 0 && row.findViewById(R.id.tv2).getWidth() > 0);
        // the rise/flat/fall bar is high enough for the counts it draws inside it
        assertTrue(row.findViewById(R.id.rate_view).getHeight()
                > activity.getResources().getDimensionPixelSize(R.dimen.market_rise_fall_rate_text_size));
        // a block's lead stock and how many of its stocks rise, stay flat and fall, from the quotes of its stocks
        for (int i = 0; i < 4; i++) {
            View r = list.getChildAt(i);
            // Only the row with this block name is checked: its lead stock and its change of
            // +1.25%.
            if ("酿酒行业".contentEquals(((TextView) r.findViewById(R.id.tv1)).getText())) {
                assertEquals("贵州茅台", ((TextView) r.findViewById(R.id.tv3)).getText().toString());
                assertEquals("+1.25%", ((TextView) r.findViewById(R.id.tv4)).getText().toString());
            }
        }
        // The BK0477 block is taken from the first or the last of the four rows, whichever holds
        // it.
        UPMarketData liquor = page.mDataList.get(0).code.equals("BK0477") ? page.mDataList.get(0) : page.mDataList.get(3);
        // Counts read as rise, flat, fall: one stock up, none flat, one down.
        assertEquals("1 0 1", liquor.riseCount + " " + liquor.equalCount + " " + liquor.fallCount);
        // the tab header's titles show on the screen's white
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab title's colour must differ from white, or it would not show on the white
            // screen.
            assertNotEquals(Color.WHITE, ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
        }
        // Recorded before the click so the test can see where the top block ends up.
        String top = page.mDataList.get(0).code;

        page.getView().findViewById(R.id.title_change_ratio).performClick();
        // After the click the former first block is at index 3, the last of four.
        assertEquals(top, page.getSortedData(page.mDataList).get(3).code);
    }

    @Test
    public void aPullDownDraggedBackUpLeavesTheListRefreshable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/block?type=all"));
        MarketBlockActivity activity = Robolectric.buildActivity(MarketBlockActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UPPullToRefreshRecyclerView pull = activity.findViewById(R.id.block_list);
        // Window coordinates, so the touches land inside the list: horizontally centred, a third
        // of the way down.
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        float x = at[0] + pull.getWidth() / 2f;
        float y = at[1] + pull.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        Finger.touch(pull, time, MotionEvent.ACTION_DOWN, x, y);
        // Pulls down 60 px, then moves a quarter of the list height above the start and lifts
        // there; the pull is undone, so no refresh may start.
        Finger.touch(pull, time + 50, MotionEvent.ACTION_MOVE, x, y + 60);
        Finger.touch(pull, time + 100, MotionEvent.ACTION_MOVE, x, y - pull.getHeight() / 4f);
        Finger.touch(pull, time + 150, MotionEvent.ACTION_UP, x, y - pull.getHeight() / 4f);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aPagerBuiltInCodeActivatesTheBlockPageSwipedTo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketStateViewPager pager = new MarketStateViewPager(activity);
        pager.setId(R.id.view_pager);
        activity.setContentView(pager);
        MarketFragmentPagerAdapter adapter = new MarketFragmentPagerAdapter(activity.getSupportFragmentManager());
        MarketBlockMoreFragment[] pages = {new MarketBlockMoreFragment(), new MarketBlockMoreFragment()};
        for (int i = 0; i < 2; i++) {
            Bundle arg = new Bundle();
            // The first page gets type 4 and the second type 2 in its arguments.
            arg.putInt("type", i == 0 ? 4 : 2);
            pages[i].setArguments(arg);
            adapter.addFragment(pages[i]);
        }
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // a finger drags the first page to the left, and the second page settles in
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // Starts at 80% of the width; six moves of 10% each reach 20%, and the finger lifts there,
        // a drag of 60% of the width to the left.
        float x = at[0] + pager.getWidth() * 0.8f;
        float y = at[1] + pager.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        Finger.touch(pager, time, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 6; i++) {
            Finger.touch(pager, time + 20 * i, MotionEvent.ACTION_MOVE, x - pager.getWidth() * 0.1f * i, y);
        }
        Finger.touch(pager, time + 140, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.6f, y);
        // the screen draws its frames while the page settles
        View screen = pager.getRootView();
        // Sixty frames of 16 ms each, about 960 ms of looper time, let the settle animation run,
        // with the screen redrawn between steps.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
        }
        // The pager must rest on the second page, with that page active and the first one no
        // longer active.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages[1].mIsActiveState);
        assertFalse(pages[0].mIsActiveState);
    }
}
