package com.velrodor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.market.activity.MarketBlockActivity;
import com.velrodor.upstocksdk.R;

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
        assertEquals(4, page.mAdapter.getItemCount());
        String top = page.mDataList.get(0).code;

        page.getView().findViewById(R.id.title_change_ratio).performClick();
        assertEquals(top, page.getSortedData(page.mDataList).get(3).code);
    }
}
