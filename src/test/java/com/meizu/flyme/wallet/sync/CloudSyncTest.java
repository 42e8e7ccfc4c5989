/*
 * Runs the bill notebook against LocalServer with a signed-in account. firstStart mounts the
 * provider, adds the account and its token, opens BillNoteActivity and accepts its dialogs.
 * runTheStartedSync finds each sync among the started services and runs it until the sync record
 * shows a new time. One test checks that a tap on the sync status area after a second app start
 * still syncs. The other writes a bill, syncs, clears local data and syncs again, comparing the
 * bill list through bills each time.
 */
package com.meizu.flyme.wallet.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.activity.BillNoteActivity;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.database.WalletProvider;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.syncsdk.service.SyncService;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud sync of the bill notebook: a bill written on a fresh install reaches the sync server, and
 * after the install's data is cleared (the notebook's "clear" of a changed account) the next sync
 * brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /** A fresh install of a signed-in phone: the notebook asks for consent, then offers to turn sync on. */
    private static BillNoteActivity firstStart(Context app) throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(WalletProvider.class, WalletContract.AUTHORITY);
        // An account with an auth token for the wallet scope is added before the notebook opens,
        // so the notebook starts as on a signed-in phone.
        Account alice = new Account("alice", "com.meizu.account");
        AccountManager am = AccountManager.get(app);
        shadowOf(am).addAccount(alice);
        am.setAuthToken(alice, "basic wallet_trust", "tk-alice-7f3a9");
        BillNoteActivity notebook = Robolectric.buildActivity(BillNoteActivity.class).setup().get();
        // Five rounds of idling the main looper and pressing the positive button of any showing
        // dialog. The consent dialog and the sync offer each appear only after earlier work runs,
        // and a round does nothing when the latest dialog is no longer showing.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(android.R.id.button1).performClick();
            }
        }
        runTheStartedSync();
        return notebook;
    }

    @Test
    public void syncNowAfterARestartReachesTheServer() throws Exception {
        Context app = FreshStart.start();
        firstStart(app);
        // the next start of the app: consent is stored, the notebook opens at once
        FreshStart.start();
        BillNoteActivity notebook = Robolectric.buildActivity(BillNoteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the services started during this start, so runTheStartedSync takes the sync that
        // the click starts and not one left over from set-up.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        notebook.findViewById(R.id.sync_status_layout).performClick();
        runTheStartedSync();
    }

    @Test
    public void billsSyncedFromOneInstallComeBackOnAFreshOne() throws Exception {
        Context app = FreshStart.start();
        BillNoteActivity notebook = firstStart(app);

        ContentValues bill = new ContentValues();
        // A raw category id of 1 is used directly, with no lookup by name.
        bill.put("category_id", 1L);
        bill.put("type", 1);
        bill.put("amount", "42.80");
        bill.put("date", System.currentTimeMillis());
        bill.put("description", "train ticket");
        Robolectric.buildIntentService(WalletSaveService.class,
                WalletSaveService.createAddBillIntent(app, bill, null, null)).create().handleIntent();
        View syncNow = notebook.findViewById(R.id.sync_status_layout);
        syncNow.performClick();
        runTheStartedSync();
        assertEquals("[train ticket 42.80]", bills(app));

        // the install's data cleared: the next sync brings the bill back from the server
        Robolectric.buildIntentService(WalletSaveService.class,
                WalletSaveService.createClearIntent(app, true, null, null)).create().handleIntent();
        // After the clear the provider must return no bills, so the bill seen after the next sync
        // can only come from the server.
        assertEquals("[]", bills(app));
        syncNow.performClick();
        runTheStartedSync();
        assertEquals("[train ticket 42.80]", bills(app));
    }

    /** Runs the sync service that the wallet started, up to its end. */
    private static void runTheStartedSync() throws Exception {
        // Takes started-service intents in order and discards every one that is not SyncService;
        // an empty queue leaves start null and fails the assertion.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start != null && !SyncService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue("the notebook starts a sync", start != null);
        // The last sync time before the run is the marker: once the value changes, this run has
        // finished.
        long before = WalletSyncRecord.get().getLastSyncTime();
        // Runs onStartCommand on the built service with flags 0 and start id 1.
        Robolectric.buildService(SyncService.class, start).create().startCommand(0, 1);
        // Polls at most 300 times, sleeping 100 ms and advancing the main looper 100 ms each time,
        // so a sync gets about 30 seconds of wall time. On timeout the status check below still
        // runs, against the older record.
        for (int i = 0; i < 300 && WalletSyncRecord.get().getLastSyncTime() == before; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(WalletSyncRecord.SYNC_STATUS_SUCCESS, WalletSyncRecord.get().getLastSyncStatus());
    }

    private static String bills(Context app) {
        StringBuilder sb = new StringBuilder("[");
        try (Cursor c = app.getContentResolver().query(WalletContract.Bill.CONTENT_URI,
                new String[]{"description", "amount"}, null, null, null)) {
            while (c.moveToNext()) {
                // A separator is added only after the first row, when the builder holds more than
                // the opening bracket: two rows give [a 1, b 2], and none gives [].
                sb.append(sb.length() > 1 ? ", " : "").append(c.getString(0)).append(' ').append(c.getString(1));
            }
        }
        return sb.append(']').toString();
    }
}
