/*
 * Checks, under Robolectric, that KingLog.init replaces the default uncaught-exception handler and
 * that, with no active network, an error event and a reported crash both end up as rows in the
 * EventStore. The handler in place before the test is kept in a field and put back after each
 * test, so the one init installs does not carry into later tests.
 */
package com.beltezo.kinglogsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.beltezo.kinglogsdk.db.EventStore;
import com.beltezo.kinglogsdk.model.LogItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KingLogTest {
    /**
     * Read when the test instance is built, which is before init runs, so it holds the handler
     * that init replaces.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** The money SDK's start inits KingLog; offline, error and crash events wait in the event store. */
    @Test
    public void offlineEventsAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline; the test then expects both events
        // to stay in the store.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        KingLog.init(app, "key", "channel", "user", false, true);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() != previous);

        KingLog.logEventError("pay", "sync", "42", "warn", "sync failed", null, new JSONObject().put("n", 1));
        KingLog.reportCrash(new IllegalStateException("boom"));

        EventStore store = EventStore.getInstance(app);
        List<LogItem> items = store.queryEvents(10);
        // Exactly two rows, one for the error event and one for the crash. Their order is not
        // relied on, so both data strings are joined before searching.
        assertEquals(2, items.size());
        String all = items.get(0).getData() + items.get(1).getData();
        // The module, action and code arguments are expected joined with dashes in the stored
        // data.
        assertTrue(all, all.contains("pay-sync-42"));
        assertTrue(all, all.contains("sync failed"));
        assertTrue(all, all.contains("IllegalStateException"));
    }
}
