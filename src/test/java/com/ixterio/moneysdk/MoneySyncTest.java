/*
 * Two Robolectric tests of the money SDK's sync. The first logs in as the default user through the
 * login helper, saves an expense with a 1234-byte photo and syncs. It then logs in as a second
 * user, syncs, and checks that the bill is gone from the local book. Finally it checks that the
 * bill comes back with its photo once the first user logs in and syncs again. The second test
 * drags a finger down the home list, starts an automatic sync mid-drag, and checks that the list
 * ends unshifted.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.sync.SyncCallback;
import com.ixterio.moneysdk.sync.SyncManager2;
import com.ixterio.moneysdk.ui.main.MoneyMainActivity;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.meizu.flyme.wallet.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A sync keeps each user's book and photos on the sync stand-in and hands them back when the user logs in again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneySyncTest {

    /**
     * Starts a manual sync and waits at most about 60 s (1200 rounds of 50 ms). Completion records
     * an empty string and a session update records its message, so a failed assertion shows that
     * message.
     */
    private void sync() throws Exception {
        // A one-slot array lets the anonymous callback hand back a result; null means no answer
        // has come yet.
        final String[] outcome = new String[1];
        SyncManager2.startSync(new SyncCallback() {
            @Override
            public void onSyncComplete() {
                outcome[0] = "";
            }

            @Override
            public void onSessionUpdate(String message, boolean tokenError) {
                outcome[0] = message;
            }
        }, "manual");
        // The sleep lets worker threads progress, and idling the main looper runs the callbacks
        // they post. The loop ends at the first answer.
        for (int i = 0; i < 1200 && outcome[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If neither callback fired in time, outcome is still null and this assertion fails as
        // well.
        assertEquals("", outcome[0]);
        assertTrue(UserDataStore.INSTANCE.getSyncSuccessAfterLogin2());
    }

    /** The stored transactions of the amount, each with its photo file of the given length. */
    private int stored(double amount, long photoLength) {
        // Queries every transaction with an empty criteria and compares amounts exactly; 42.5 is
        // exact in binary, so == is reliable here. A missing photo file has length 0.
        int n = 0;
        for (Transaction t : MoneyDatabase.getInstance().getTransactions(new QueryCriteria())) {
            if (t.getTradeMoney() == amount) {
                assertEquals(photoLength, new File(AppPaths.getTransDirPath(), t.getPhotoName()).length());
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachUsersTransactionsComeBackAfterAnotherUserUsedTheBook() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneyUi.logIn();
        MoneyDatabase db = MoneyDatabase.getInstance();
        // An expense (type 0) in the first expense category, paid from the first account, with
        // empty source key and memo.
        Transaction t = new Transaction();
        t.setType(0);
        t.setTradeMoney(42.5);
        t.setTradeTime(System.currentTimeMillis());
        t.setCategory(db.getCategoriesOfType(0).get(0));
        t.setBuyerAccount(db.getAccounts().get(0));
        t.setSourceKey("");
        t.setMemo("");
        // The photo is 1234 zero bytes written where the book keeps transaction images; only its
        // file name is stored on the bill.
        File photo = AppPaths.getTransImageFile();
        Files.write(photo.toPath(), new byte[1234]);
        t.setPhotoName(photo.getName());
        db.addTrans(t);
        sync();

        assertEquals("com.ixterio.moneysdk.ui.main.MoneyMainActivity",
                MoneyUi.logIn("bob", "bob-pass").getComponent().getClassName());
        // Once the second user has synced, no 42.5 bill may remain; any match would make the count
        // 1.
        sync();
        assertEquals(0, stored(42.5, 0));

        MoneyUi.logIn();
        sync();
        // Exactly one copy comes back, so a sync does not duplicate the bill, and its photo keeps
        // all 1234 bytes.
        assertEquals(1, stored(42.5, 1234));
    }

    /** A pull on the home while a sync already runs folds the sync bar back: the list is at rest again. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aPullOnTheHomeWhileASyncRunsFoldsTheSyncBarBack() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        ActivityController<MoneyMainActivity> home = Robolectric.buildActivity(MoneyMainActivity.class,
                MoneyUi.logIn()).setup();
        // Lets the tasks started by the screen's setup finish before the gesture begins.
        MoneyUi.letTasksAnswer();
        View list = home.get().findViewById(R.id.mainll_main);
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        Finger.touch(list, time, MotionEvent.ACTION_DOWN, x, 100);
        // Ten moves 20 ms apart, each 80 px lower: from y 100 down to y 900, an 800 px pull.
        for (int k = 1; k <= 10; k++) {
            Finger.touch(list, time + 20 * k, MotionEvent.ACTION_MOVE, x, 100 + 80 * k);
        }
        // The sync starts while the finger is still down, so the release lands on a sync already
        // running.
        SyncManager2.startSync(null, "auto");
        Finger.touch(list, time + 220, MotionEvent.ACTION_UP, x, 900);
        MoneyUi.letTasksAnswer();
        // One second of looper time lets any fold-back animation reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, list.getTranslationY(), 0f);
        // Tearing the screen down and waiting for its exit tasks keeps them from outliving the
        // test.
        home.pause().stop().destroy();
        MoneyUi.letTasksAnswer();
    }
}
