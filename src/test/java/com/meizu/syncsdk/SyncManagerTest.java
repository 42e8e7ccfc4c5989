/*
 * Robolectric tests of the sync manager's flow. The app context is registered, init supplies the
 * listener, account, host lookup and adapter factory, syncModelInit adds models, and start asks
 * for SyncService. Each test then creates and starts that service by hand and waits on a latch or
 * semaphore that the listener's end callbacks release. Before each test, reflection clears the
 * static instances of SyncManager and SyncModelManager so get() builds new ones. The host resolves
 * to port 1 on localhost, so a sync that reaches the network reports NET_IO_EXCEPTION, while one
 * with no stored model reports CLIENT_JSON_ERROR.
 */
package com.meizu.syncsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.meizu.syncsdk.interfaceimpl.DefaultSyncDataAdapterFactory;
import com.meizu.syncsdk.interfaces.IAccountManager;
import com.meizu.syncsdk.interfaces.IHostManager;
import com.meizu.syncsdk.interfaces.ISyncListener;
import com.meizu.syncsdk.service.SyncService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SyncManager is one per process: the tests run in name order and build on each other's models. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncManagerTest {

    /** The app's table of one model: one new row. */
    public static class BillProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order: every query returns the same single
         * row, uuid u1 with dirty flag "1" and amount "12.5".
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"uuid", "dirty", "amount"});
            c.addRow(new Object[] {"u1", "1", "12.5"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert echoes the uri, while delete and update report zero rows, so nothing a sync
         * writes back changes the table.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return uri; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The wallet's start (the manifest's Application) has already set up the shared manager with its models. */
    private static final IAccountManager ACCOUNT = new IAccountManager() {
        // Returns the same uid "42" and token "t" on every call; the refresh flag is ignored.
        public String getUid() { return "42"; }
        public String getToken(boolean refresh) { return "t"; }
    };

    /**
     * Builds the "bill" model on the provider's sync.test authority, with uuid as its UUID column
     * and dirty as its SYNC_STATUS column. Each addSyncColumn returns the model, so a test can
     * chain a further column onto it.
     */
    private static SyncModel billModel() {
        return new SyncModel("bill", SyncModel.Type.NORMAL, "content://sync.test/bill")
                .addSyncColumn(new SyncModel.SyncColumn(SyncModel.SyncColumn.Id.UUID, "uuid"))
                .addSyncColumn(new SyncModel.SyncColumn(SyncModel.SyncColumn.Id.SYNC_STATUS, "dirty"));
    }

    @Before
    public void freshManager() throws Exception {
        // The field names must match the static fields of those classes, or getDeclaredField
        // throws and every test fails in setup. Setting a field to null makes the next get()
        // construct a new instance.
        java.lang.reflect.Field shared = SyncManager.class.getDeclaredField("sInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        java.lang.reflect.Field models = SyncModelManager.class.getDeclaredField("sInstance");
        models.setAccessible(true);
        models.set(null, null);
    }

    @Test
    public void startRunsModelsThroughServiceAndReportsUnreachableServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the one-row provider under the authority that billModel's uri points at.
        Robolectric.setupContentProvider(BillProvider.class, "sync.test");
        SyncManager manager = SyncManager.get();
        manager.register(app);
        final List<String> events = new ArrayList<>();
        final List<SyncException> errors = new ArrayList<>();
        // The count is 1, so whichever of onSyncException or onAfterSync fires first opens the
        // latch.
        final CountDownLatch done = new CountDownLatch(1);
        ISyncListener listener = new ISyncListener() {
            public void onBeforeSync() { events.add("before"); }
            public void onModelSyncStart(String modelName) { events.add(modelName); }
            public void onSyncException(SyncException... e) { for (SyncException x : e) errors.add(x); done.countDown(); }
            public void onAfterSync() { events.add("after"); done.countDown(); }
        };
        // Nothing listens on port 1 of this machine.
        IHostManager host = action -> "127.0.0.1:1";
        // The last argument is null.
        manager.init(listener, ACCOUNT, host, new DefaultSyncDataAdapterFactory(), null);
        manager.syncModelInit(1).addSyncModel(billModel()
                .addSyncColumn(new SyncModel.SyncColumn(SyncModel.SyncColumn.Id.SYNC, "amount")));
        // Under Robolectric a started service is only recorded, not run, so the test fetches the
        // recorded intent and starts the service itself.
        manager.start();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // Creates the service and calls startCommand with flags 0 and start id 1. The outcome
        // arrives asynchronously, so the test waits up to 20 seconds for the latch.
        Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // When the latch opens, only "before" and the model name are recorded: the connection
        // error arrives through onSyncException before any onAfterSync.
        assertEquals("[before, bill]", events.toString());
        assertEquals(SyncException.Code.NET_IO_EXCEPTION, errors.get(0).getCode());
    }

    @Test
    public void modelsAddedAfterAStartOnAFreshInstallAreSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(BillProvider.class, "sync.test");
        SyncManager manager = SyncManager.get();
        manager.register(app);
        final List<String> events = new ArrayList<>();
        final List<SyncException> errors = new ArrayList<>();
        // A semaphore rather than a latch, because two syncs each release one permit and the test
        // acquires one permit per sync.
        final java.util.concurrent.Semaphore ends = new java.util.concurrent.Semaphore(0);
        manager.init(new ISyncListener() {
            public void onBeforeSync() { events.add("before"); }
            public void onModelSyncStart(String modelName) { events.add(modelName); }
            public void onSyncException(SyncException... e) { for (SyncException x : e) errors.add(x); ends.release(); }
            public void onAfterSync() { events.add("after"); ends.release(); }
        }, ACCOUNT, action -> "127.0.0.1:1", new DefaultSyncDataAdapterFactory(), null);
        // a fresh install stores no model yet: the sync ends with an error
        manager.start();
        // Takes the service intent that the start just above recorded and runs it.
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(ends.tryAcquire(20, TimeUnit.SECONDS));
        assertEquals(SyncException.Code.CLIENT_JSON_ERROR, errors.get(0).getCode());

        // The model is added only after the first run has failed; the next start uses it.
        manager.syncModelInit(1).addSyncModel(billModel());
        manager.start();
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(ends.tryAcquire(20, TimeUnit.SECONDS));
        // Events accumulate across both runs: the first adds only "before", the second adds
        // "before" and "bill". Index 1 in errors therefore belongs to the second run.
        assertEquals("[before, before, bill]", events.toString());
        assertEquals(SyncException.Code.NET_IO_EXCEPTION, errors.get(1).getCode());
    }

    @Test
    public void serviceWhoseSyncEndedRunsTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        final java.util.concurrent.Semaphore ends = new java.util.concurrent.Semaphore(0);
        // Starts the service directly with the "start" operation, without going through
        // SyncManager.
        Intent start = new Intent(app, SyncService.class).putExtra(SyncService.EXTRA_OPERATION, "start");
        org.robolectric.android.controller.ServiceController<SyncService> service =
                Robolectric.buildService(SyncService.class, start).create();
        // a bound side follows the sync; no listener of the app's own is set, so the service keeps running
        ILinkInterface.Stub.asInterface(service.get().onBind(start)).setCallBack(new ILinkCallBack.Stub() {
            public void onBeforeSync() { events.add("before"); }
            public void onModelSyncStart(String modelName) { events.add(modelName); }
            // The bound callback reports errors as parallel arrays of code names and messages;
            // only the first code is recorded.
            public void onSyncException(String[] codes, String[] messages) { events.add(codes[0]); ends.release(); }
            public void onAfterSync() { events.add("after"); ends.release(); }
        });
        service.startCommand(0, 1);
        assertTrue(ends.tryAcquire(20, TimeUnit.SECONDS));
        // Joins every thread named SyncWorker, so the second start finds the first sync finished
        // rather than still running.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if ("SyncWorker".equals(worker.getName())) worker.join();
        }
        // Start id 2 on the same service instance; the expected events show it runs a second sync.
        service.startCommand(0, 2);
        assertTrue(ends.tryAcquire(20, TimeUnit.SECONDS));
        // Both runs end with CLIENT_JSON_ERROR, the same code the earlier test gets when no model
        // is stored.
        assertEquals("[before, CLIENT_JSON_ERROR, before, CLIENT_JSON_ERROR]", events.toString());
    }

    @Test
    public void autoSyncSchedulesAChargingJobAndStartsOnADataChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(BillProvider.class, "sync.test");
        SyncManager manager = SyncManager.get();
        manager.register(app);
        // runs first (name order): nothing is set up yet
        try {
            // Called before init, start must throw; the AssertionError catches the case where it
            // returns normally instead.
            manager.start();
            throw new AssertionError("start before init must fail");
        } catch (SyncException e) {
            assertEquals(SyncException.Code.SYNC_NOT_INIT, e.getCode());
        }
        manager.init(new ISyncListener() {
            public void onBeforeSync() { }
            public void onModelSyncStart(String modelName) { }
            public void onSyncException(SyncException... e) { }
            public void onAfterSync() { }
        }, ACCOUNT, action -> "127.0.0.1:1", new DefaultSyncDataAdapterFactory(), null);
        manager.syncModelInit(1).addSyncModel(billModel());
        // With auto sync on, registerJobScheduler leaves a pending job with id 1 that targets
        // SchedulerService and requires charging.
        manager.setAutoSync(true);
        manager.registerJobScheduler();
        android.app.job.JobInfo job = ((android.app.job.JobScheduler) app.getSystemService(
                android.content.Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(com.meizu.syncsdk.service.SchedulerService.class.getName(), job.getService().getClassName());
        assertTrue(job.isRequireCharging());

        // The looper clock is then advanced by 1500 ms, more than the 1000 given here, before the
        // test looks for a started service.
        manager.setAutoSyncDisTime(1000);
        manager.initRegisterContentObserver();
        app.getContentResolver().notifyChange(Uri.parse("content://sync.test/bill/1"), null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // A service started this way carries EXTRA_IS_AUTO_SYNC set to true.
        assertTrue(started.getBooleanExtra(SyncService.EXTRA_IS_AUTO_SYNC, false));
        // Removes the observer that initRegisterContentObserver added.
        manager.unRegisterContentObserver();
    }
}
