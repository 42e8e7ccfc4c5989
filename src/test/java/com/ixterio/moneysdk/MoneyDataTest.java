/*
 * Runs jobs on the stored book under Robolectric. Before each test, init sets up the SDK, logs in,
 * takes the database singleton and clears the data check's pending job by reflection. The
 * data-check test stores duplicate rows through addExpense. It waits on a latch that an EventBus2
 * listener releases while the main looper is drained, then counts rows by source key. The edit
 * test starts the edit screen from the launcher's intent, types an amount and saves. The photo
 * test asks the file provider for a content URI of a file under the transactions directory.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.event.EventListener;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.helper.MoneySDKFileProvider;
import com.ixterio.moneysdk.startup.DataCheckManager;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransEditActivity;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs on the stored book: the data check, editing a transaction, the photo file provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyDataTest {

    /**
     * Taken in init after login; addExpense and every assertion read and write the book through
     * this one instance.
     */
    private MoneyDatabase db;

    @Before
    public void init() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneyUi.logIn();
        db = MoneyDatabase.getInstance();
        // a check that an earlier test's screen started ends on that test's main looper, gone now: start as a fresh process
        Field check = DataCheckManager.class.getDeclaredField("checkDisposable");
        check.setAccessible(true);
        check.set(DataCheckManager.getInstance(), null);
    }

    /**
     * Stores an expense of the amount under the first type 0 category and the first account, and
     * returns the id that addTrans gives. It relies on both lists being non-empty after login, or
     * get(0) throws.
     */
    private long addExpense(double amount, String sourceKey) throws Exception {
        Transaction t = new Transaction();
        t.setType(0);
        t.setTradeMoney(amount);
        t.setTradeTime(System.currentTimeMillis());
        t.setCategory(db.getCategoriesOfType(0).get(0));
        t.setBuyerAccount(db.getAccounts().get(0));
        t.setSourceKey(sourceKey);
        t.setMemo("");
        return db.addTrans(t);
    }

    @Test
    public void theDataCheckRemovesABillStoredTwice() throws Exception {
        addExpense(10, "bill-1");
        // The 5 ms pause gives the second "bill-1" row a later trade time than the first, so the
        // two copies share key and amount but not time.
        Thread.sleep(5);
        addExpense(10, "bill-1");
        addExpense(7, "bill-2");
        final CountDownLatch finished = new CountDownLatch(1);
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(String name, Bundle data) {
                finished.countDown();
            }

            @Override
            public String[] getEventNames() {
                // The latch is released by the single event name listed here, which the check
                // sends when it ends.
                return new String[]{"autoFixFinish"};
            }

            @Override
            public String getSenderFilter() {
                return null;
            }
        };
        EventBus2.register(listener);
        try {
            DataCheckManager.getInstance().runCheck();
            // Each of up to 100 rounds runs queued main-looper tasks, then waits 50 ms on the
            // latch, so the check gets about five seconds before the count assertion fails.
            for (int i = 0; i < 100 && finished.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                finished.await(50, TimeUnit.MILLISECONDS);
            }
            assertEquals(0, finished.getCount());
        } finally {
            // Unregistering in finally keeps the listener off the bus for later tests, even when
            // the assertion throws.
            EventBus2.unregister(listener);
        }
        // Counts every stored row by key: two "bill-1" copies must end as one row, and the single
        // "bill-2" must stay.
        int first = 0, second = 0;
        for (Transaction t : db.getTransactions(new QueryCriteria())) {
            if ("bill-1".equals(t.getSourceKey())) first++;
            if ("bill-2".equals(t.getSourceKey())) second++;
        }
        assertEquals(1, first);
        assertEquals(1, second);
    }

    @Test
    public void editingATransactionStoresTheNewAmount() throws Exception {
        long id = addExpense(10, "");
        // Robolectric records the started activity instead of running it, so the test takes the
        // intent and builds the screen from it itself.
        AddTransLauncher.openEditTrans(RuntimeEnvironment.getApplication(), db.getTrans(id));
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddTransEditActivity.class.getName(), edit.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<AddTransEditActivity> screen = Robolectric.buildActivity(AddTransEditActivity.class, edit).setup();
        AddTransEditActivity activity = screen.get();
        // Idling lets posted setup finish before the amount field is written, so the typed value
        // is not overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.tv_add_trans_cost)).setText("42");
        activity.findViewById(R.id.tv_add_trans).performClick();
        // Save runs from the click on the main looper, so it is idled before the row is read back;
        // 42 is compared within 0.001 because the amount is a double.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42.0, db.getTrans(id).getTradeMoney(), 0.001);
        // the screen goes, so no frame of its window outlives the test
        screen.pause().stop().destroy();
    }

    @Test
    public void transactionPhotosAreSharedThroughTheProvider() throws Exception {
        FreshStart.forgetFileProviderRoots();
        File photo = new File(AppPaths.getTransDirPath(), "p1.jpg");
        // mkdirs and createNewFile leave a real empty file at the path; createNewFile only returns
        // false when the file already exists, and that result is ignored.
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        Uri uri = MoneySDKFileProvider.getContentUri(RuntimeEnvironment.getApplication(), photo);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixterio.minimoneysdk.provider", uri.getAuthority());
        // Only the file name at the end of the path is pinned; the root segment the provider puts
        // in front of it is not checked.
        assertTrue(uri.getPath().endsWith("p1.jpg"));
    }
}
