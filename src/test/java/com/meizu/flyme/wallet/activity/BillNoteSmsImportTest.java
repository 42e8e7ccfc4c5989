/*
 * Runs the bill notebook's SMS import end to end on a freshly reset process. The app's statics are
 * rebuilt, SMS reading is granted and a fake inbox is registered, and the notebook's consent
 * dialog is accepted. The bookkeeping user then logs in and turns on SMS reading in its settings.
 * The import service this starts is run by hand, and the test polls the bookkeeping database until
 * the inbox message's bill appears and checks its amount.
 */
package com.meizu.flyme.wallet.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.ixterio.moneysdk.MoneyUi;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.ui.setting.SettingActivity;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.service.WalletSmsParseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bill notebook's SMS import on a fresh process, from the notebook's own start, into the signed-in bookkeeping user's book. */
@RunWith(RobolectricTestRunner.class)
public class BillNoteSmsImportTest {
    /**
     * A fixed timestamp given to the one inbox row. Imported transactions are matched on this
     * trade time to pick out the bill that came from that message.
     */
    private static final long SMS_DATE = 1690000000000L;

    /** The phone's SMS inbox with one bank message. */
    public static class Inbox extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its URI or selection, returns the same single message with
            // address, body and date columns. The amount 1,280.50 in the body is what the final
            // assertion expects as 1280.50.
            MatrixCursor c = new MatrixCursor(new String[] {"address", "body", "date"});
            c.addRow(new Object[] {"95555", "【招商银行】您账户尾号1234于03月05日消费人民币1,280.50元，余额3,000.00元。", SMS_DATE});
            return c;
        }
        /**
         * Writes are not modelled and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void notebookImportsTheInboxBills() throws Exception {
        // Resets the wallet's static singletons and reruns application start-up, so state left by
        // earlier tests cannot affect the import.
        Application app = FreshStart.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        // Registered under the "sms" authority, so queries against that authority are served by
        // Inbox.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Robolectric.buildActivity(BillNoteActivity.class, new Intent(BillNoteActivity.ACTION)).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the consent click left queued on the main looper before the bookkeeping
        // login.
        FreshStart.idle();
        MoneyUi.logIn();
        // the bookkeeping side allows reading SMS bills
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicking the readSms setting turns on SMS bill reading on the bookkeeping side.
        settings.findViewById(com.ixterio.moneysdk.R.id.readSms).performClick();

        // Advances the main looper's clock by six seconds, so delayed work posted by the setting
        // change runs before the started services are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent service;
        // Skips other started services until it reaches the one with the import action. If that
        // service was never started, the queue runs dry and the test fails.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!WalletSmsParseService.ACTION_IMPORT_SMS_BILL.equals(service.getAction()));
        // Robolectric does not run started services on its own, so the captured intent is handed
        // to a service instance directly.
        Robolectric.buildIntentService(WalletSmsParseService.class, service).create().handleIntent();
        // the bill lands in the signed-in user's book
        List<Transaction> bills = new ArrayList<>();
        // The write may land after handleIntent returns. The database is therefore re-read up to
        // 100 times, 50 ms apart (about 5 s), until a transaction carrying the inbox date appears.
        for (int i = 0; i < 100 && bills.isEmpty(); i++) {
            Thread.sleep(50);
            for (Transaction t : MoneyDatabase.getInstance().getTransactions(new QueryCriteria())) {
                if (t.getTradeTime() == SMS_DATE) bills.add(t);
            }
        }
        // Exactly one bill with that trade time is expected; a second would mean the message was
        // imported twice.
        assertEquals(1, bills.size());
        assertEquals(1280.50, bills.get(0).getTradeMoney(), 0.001);
    }
}
