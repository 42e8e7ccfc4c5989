package com.velrodor.market.l2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velrodor.third.manager.StocksProcess;
import com.velrodor.upstocksdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The level-2 home opened by its link: both groups listed; without an L2 session an entry opens its help page; with one, its days left. */
@RunWith(RobolectricTestRunner.class)
public class MarketL2MainActivityTest {

    @Test
    public void levelTwoHomeListsTheScreensAndSendsGuestsToHelp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/l2"));
        MarketL2MainActivity activity = Robolectric.buildActivity(MarketL2MainActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.market_l2_main_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two groups, with six entries in the first.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(6, adapter.getChildrenCount(0));

        // The click handler is called directly rather than through a touch, with the child id
        // taken from the adapter.
        activity.onChildClick(list, null, 0, 0, adapter.getChildId(0, 0));
        // Robolectric returns null when no activity was started, which is what assertNotNull rules
        // out.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no help page opened", next);
    }

    @Test
    public void levelTwoHomeStatesTheDaysLeftOfTheAccountsRight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        try {
            // alice's stock account holds right 301 for a year
            StocksProcess.signIn(app, "alice", "tk-alice-7f3a9");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/l2"));
            MarketL2MainActivity activity = Robolectric.buildActivity(MarketL2MainActivity.class, intent).setup().get();
            // The subtitle shows 365 days left, matching the year-long right held by this account.
            assertEquals("剩余365天", ((TextView) activity.findViewById(R.id.subtitle_view)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the session never outlives the test.
            StocksProcess.reset();
        }
    }
}
