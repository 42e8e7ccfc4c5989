package com.velrodor.market.l2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velrodor.upstocksdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level-2 home opened by its link: both groups listed; without an L2 session an entry opens its help page. */
@RunWith(RobolectricTestRunner.class)
public class MarketL2MainActivityTest {

    @Test
    public void levelTwoHomeListsTheScreensAndSendsGuestsToHelp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/l2"));
        MarketL2MainActivity activity = Robolectric.buildActivity(MarketL2MainActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.market_l2_main_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(6, adapter.getChildrenCount(0));

        activity.onChildClick(list, null, 0, 0, adapter.getChildId(0, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no help page opened", next);
    }
}
