/*
 * Tests the SDK entry points as the host wallet calls them. init passes the application to the SDK
 * and sets the import callback. That callback stores the success flag and message in result and
 * counts down latch, so each test must make a new latch before it starts an import. transData
 * returns an empty string, or throws SQLiteException with transDataFailure as its message when
 * that is set, so a test can force a failed read. imported() counts only rows in the test bills'
 * time window and checks each one's category and account.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.widget.EditText;

import com.ixterio.event.AppInfo2;
import com.ixterio.moneysdk.config.TransSyncConfig;
import com.ixterio.moneysdk.startup.AccountManager2;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.transimport.TransImportCallback;
import com.ixterio.moneysdk.ui.category.activity.AddCategoryActivity;
import com.ixterio.moneysdk.ui.main.MoneyMainActivity;
import com.ixterio.moneysdk.vo.QueryCriteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The wallet's calls into the SDK: init, then SMS bills handed over as JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneySdkTest {

    /**
     * Slot 0 holds the success flag and slot 1 the message of the last callback. They are written
     * on the import's thread and read after the latch wait, which orders the writes before the
     * reads.
     */
    private final Object[] result = new Object[2];
    /**
     * A new latch with a count of one is made for each import; awaiting it for 10 s turns a
     * callback that never comes into a failed assertion.
     */
    private CountDownLatch latch;
    /**
     * While null, transData returns ""; once set, every later call throws with this text.
     */
    private String transDataFailure;

    private final TransImportCallback callback = new TransImportCallback() {
        @Override
        public void smsBillImportResult(boolean success, String msg) {
            result[0] = success;
            result[1] = msg;
            latch.countDown();
        }

        @Override
        public void readSMSBill() {
        }

        @Override
        public void syncData() {
        }

        @Override
        public String transData() {
            if (transDataFailure != null) {
                throw new SQLiteException(transDataFailure);
            }
            return "";
        }
    };

    @Before
    public void init() {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneySDK.setImportCallback(callback);
    }

    @Test
    public void initKeepsTheApplicationAndNamesTheSyncActions() {
        assertSame(RuntimeEnvironment.getApplication(), MoneySDK.sApplication);
        assertEquals("meizuqianbao-12.23.0.0-Insert", TransSyncConfig.insertAction);
        assertEquals("mymoney", AppInfo2.getConfig().getProductName());
    }

    @Test
    public void smsBillsNeedALoggedInBook() throws Exception {
        // Credentials are cleared, so the import finds no logged-in book and must report false.
        AccountManager2.getInstance().clearCredentials();
        latch = new CountDownLatch(1);
        MoneySDK.importSMSBill("[{\"type\":0,\"amount\":12.5,\"category\":\"餐饮\",\"memo\":\"\"}]");
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(false, result[0]);
    }

    @Test
    public void everySmsBillOfALoggedInUserBecomesATransaction() throws Exception {
        MoneyUi.logIn();
        // Three bills with distinct times, all inside the window that imported() counts.
        String bills = "[{\"type\":0,\"amount\":12.5,\"time\":1700000000000,\"category\":\"a\",\"memo\":\"\"},"
                + "{\"type\":1,\"amount\":30,\"time\":1700000100000,\"category\":\"b\",\"memo\":\"\"},"
                + "{\"type\":1,\"amount\":40,\"time\":1700000200000,\"category\":\"c\",\"memo\":\"\"}]";
        latch = new CountDownLatch(1);
        MoneySDK.importSMSBill(bills);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(true, result[0]);
        assertEquals(3, imported());

        // the same bills again are recognised by their source key and not added twice
        latch = new CountDownLatch(1);
        MoneySDK.importSMSBill(bills);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(3, imported());
    }

    @Test
    public void billsFiledUnderANameThatAFirstLevelCategoryTakesShareOneSuffixedCategory() throws Exception {
        MoneyUi.logIn();
        // Adds the income child 红包 under a first-level 其他, so that name is taken before the import
        // runs.
        ActivityController<AddCategoryActivity> screen = Robolectric.buildActivity(AddCategoryActivity.class,
                new Intent().putExtra("is_add_payout_category", false)).setup();
        AddCategoryActivity add = screen.get();
        ((EditText) add.findViewById(R.id.et_category_name)).setText("其他");
        MoneyUi.findText(add, "下一步").performClick();
        ((EditText) add.findViewById(R.id.et_category_name)).setText("红包");
        MoneyUi.findText(add, "保存").performClick();
        screen.pause().stop().destroy();
        latch = new CountDownLatch(1);
        MoneySDK.importSMSBill("[{\"type\":1,\"amount\":30,\"time\":1700000100000,\"category\":\"b\",\"memo\":\"\"},"
                + "{\"type\":1,\"amount\":40,\"time\":1700000200000,\"category\":\"c\",\"memo\":\"\"}]");
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals(2, imported());
        for (Transaction t : MoneyDatabase.getInstance().getTransactions(new QueryCriteria())) {
            // Both imported income bills must share one category named 其他1 rather than land under
            // the existing 其他.
            assertEquals("其他1", t.getCategory().getName());
        }
    }

    /** A failed read of the wallet's bills after its sync is told on the home, and the app goes on. */
    @Test
    public void aFailedReadOfTheWalletsBillsIsToldOnTheHome() throws Exception {
        ActivityController<MoneyMainActivity> home = Robolectric.buildActivity(MoneyMainActivity.class,
                MoneyUi.logIn()).setup();
        MoneyUi.letTasksAnswer();
        transDataFailure = "no such table: bill_note";
        // Sends the sync-finished broadcast with a true result; the home is expected to read the
        // wallet's bills through transData then, and so hit the forced SQLiteException.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixterio.moneysdk.action.BILL_SYNC_FINISH")
                .putExtra("sync_result", true));
        // Polls up to 100 rounds of 50 ms until the last toast equals the exception message.
        for (int i = 0; i < 100 && !transDataFailure.equals(MoneyUi.lastToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(transDataFailure, MoneyUi.lastToast());
        home.pause().stop().destroy();
        MoneyUi.letTasksAnswer();
    }

    /** The stored bills of the test's input, each under a named category and the cash account. */
    private int imported() {
        int imported = 0;
        for (Transaction t : MoneyDatabase.getInstance().getTransactions(new QueryCriteria())) {
            // Only rows timed between the first and last test bill count, so other rows in the
            // book do not change the result.
            if (t.getTradeTime() >= 1700000000000L && t.getTradeTime() <= 1700000200000L) {
                assertFalse(t.getCategory().getName().isEmpty());
                // A type 0 bill keeps its account as buyer and any other type as seller; either
                // way the account must have the name written as the escaped literal.
                assertEquals("\u73b0\u91d1", (t.getType() == 0 ? t.getBuyerAccount() : t.getSellerAccount()).getName());
                imported++;
            }
        }
        return imported;
    }
}
