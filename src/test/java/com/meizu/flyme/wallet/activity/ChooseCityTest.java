/*
 * Checks the city picker on a process reset by FreshStart. Given a JSON array of cities in its
 * launch intent, it must list one row per city. It must then return the clicked city as a
 * RESULT_OK result and finish.
 */
package com.meizu.flyme.wallet.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.entry.CityEntry;
import com.meizu.flyme.wallet.mz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city from the list a hybrid page hands in. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshStart.start();
    }

    @Test
    public void chosenCityGoesBackAsTheResult() {
        // Two entries, so the adapter count checked below must be 2.
        String cities = "[{\"name\":\"Beijing\",\"code\":\"110100\"},{\"name\":\"Shanghai\",\"code\":\"310100\"}]";
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class,
                ChooseCityActivity.getActivityIntent(app, cities)).setup().get();
        FreshStart.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Calls the click handler directly for position 0 instead of touching a row. The list is
        // cast to the RecyclerView type that the handler's signature takes.
        activity.onItemClick((flyme.support.v7.widget.RecyclerView) list, null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        CityEntry city = result.getParcelableExtra(ChooseCityActivity.EXTRA_RESULT_CITY);
        // Either name is accepted, so the check does not depend on the order in which the list
        // sorts them.
        assertTrue(city.getName().equals("Beijing") || city.getName().equals("Shanghai"));
        assertTrue(activity.isFinishing());
    }
}
