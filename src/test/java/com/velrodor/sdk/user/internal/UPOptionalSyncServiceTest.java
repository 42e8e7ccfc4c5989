/*
 * Runs the watch-list sync service by hand for a signed-in user against the local servant.
 * OptionalManager only asks for a sync by starting the service. runRequestedSync takes the last
 * requested start, builds the service with that Intent, waits until it stops itself, and checks
 * the config version saved for the user. The test syncs an empty list, then adds one stock and
 * syncs again. Finally it clears the local rows and version and syncs once more, so the stock must
 * be restored from the server.
 */
package com.velrodor.sdk.user.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserSdk;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.StocksProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The watch-list sync service against the local watch-list servant (pstockETag): a logged-in
 * user's new stock is pushed, and a phone with nothing local pulls it back.
 */
@RunWith(RobolectricTestRunner.class)
public class UPOptionalSyncServiceTest {
    /**
     * The uid returned by the sign-in; the saved config version and each restored row are keyed to
     * it.
     */
    private String user;
    private Application app;

    @After
    public void tearDown() throws Exception {
        // no stock account stays logged in for the tests after this one
        StocksProcess.reset();
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        UserSdk.setFirstEnter(app, false);
        user = StocksProcess.signIn(app, "bob", "tk-bob-91c2e");
    }

    /**
     * Never fails on its own: after about 5 seconds at most it returns, and the assertions that
     * follow decide.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the sync the manager asked for last, as the system would start the service. */
    private void runRequestedSync(String versionAfter) throws Exception {
        Intent requested = null;
        // Drains the started-service queue and keeps only the last Intent, so earlier requests are
        // dropped and never run.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            requested = next;
        }
        assertNotNull(requested);
        UPOptionalSyncService service = Robolectric.buildService(UPOptionalSyncService.class, requested)
                .create().startCommand(0, 1).get();
        // isStoppedBySelf turns true once the service calls stopSelf, which is taken as the end of
        // the sync.
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(versionAfter, OptionalDao.getInstance(app).getConfigVersion(user));
    }

    @Test
    public void pushedStockComesBackOnAnEmptyPhone() throws Exception {
        OptionalManager.syncOptional(app, false);
        // With nothing added yet, the version saved after the first sync is "0".
        runRequestedSync("0");

        OptionalManager.addNamedOptional(app, 1, "600519", "贵州茅台");
        // Waits for the local row, so the next sync has it to push; the version then moves to "1".
        await(() -> OptionalManager.getOptionals(app) != null && !OptionalManager.getOptionals(app).isEmpty());
        runRequestedSync("1");

        OptionalDao.getInstance(app).deleteOptionals(user);
        // Clearing both the rows and the version makes the phone look empty, so the third sync has
        // to pull the stock and the version "1" from the server.
        OptionalDao.getInstance(app).saveConfigVersion(user, "");
        OptionalManager.syncOptional(app, false);
        runRequestedSync("1");
        await(() -> OptionalManager.getOptionals(app) != null && !OptionalManager.getOptionals(app).isEmpty());
        assertEquals("600519", OptionalManager.getOptionals(app).get(0).code);
        assertEquals(user, OptionalManager.getOptionals(app).get(0).uid);
    }
}
