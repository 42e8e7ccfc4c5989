package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixterio.moneysdk.data.StatisticDataStore;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.startup.AccountManager2;
import com.ixterio.moneysdk.ui.logIn.MoneyLoginActivity;
import com.ixterio.worker.task.TaskExecutor;
import com.meizu.flyme.wallet.Finger;
import com.mini.keeper.stubs.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the money tests: logging in through the login screen against the sign-in stand-in, letting tasks answer, a bill, a tap, and finding texts. */
public final class MoneyUi {

    /** Logs in as the user through MoneyLoginActivity; returns the intent of the screen it opens, null when it stays. */
    static Intent logIn(String user, String password) throws Exception {
        LocalServer.start();
        // each test is a fresh install: the SDK's files (and book) live in this test's own files directory
        Field filesDir = AppPaths.class.getDeclaredField("cachedFilesDir");
        filesDir.setAccessible(true);
        filesDir.set(null, "");
        // the SDK's data stores live as long as the JVM: a fresh install has fetched no exchange rates yet
        StatisticDataStore.INSTANCE.setLastUpdateExchangeTime(0L);
        AccountManager2.getInstance().clearCredentials();
        ActivityController<MoneyLoginActivity> controller = Robolectric.buildActivity(MoneyLoginActivity.class,
                new Intent("com.ixterio.moneysdk.login")).setup();
        MoneyLoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 600 && !login.findViewById(R.id.btn_login).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        // the screen goes as a person leaves it, so no frame of its window outlives the test
        controller.pause().stop().destroy();
        return next;
    }

    public static Intent logIn() throws Exception {
        Intent main = logIn("alice", "alice-pass");
        assertEquals("com.ixterio.moneysdk.ui.main.MoneyMainActivity", main.getComponent().getClassName());
        return main;
    }

    /**
     * Lets the worker tasks that the test started (a screen's exit sync, say) answer before it ends: the main looper
     * handles each answer, as a phone's does, so no task keeps its key once Robolectric clears the looper.
     */
    static void letTasksAnswer() throws InterruptedException {
        ThreadPoolExecutor workers = (ThreadPoolExecutor) TaskExecutor.pool;
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (workers.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
        throw new AssertionError("a worker task did not answer");
    }

    /** A bill of the type (0 expense, 1 income) and amount, today, in the first category of its type and the first account. */
    static void addTrans(int type, double amount) throws Exception {
        MoneyDatabase db = MoneyDatabase.getInstance();
        Transaction t = new Transaction();
        t.setType(type);
        t.setTradeMoney(amount);
        t.setTradeTime(System.currentTimeMillis());
        t.setCategory(db.getCategoriesOfType(type).get(0));
        if (type == 0) t.setBuyerAccount(db.getAccounts().get(0));
        else t.setSellerAccount(db.getAccounts().get(0));
        t.setSourceKey("");
        t.setMemo("");
        db.addTrans(t);
    }

    /** A finger's tap at the centre of the shown view, down and up through its window; the main looper then runs half a second. */
    static void tap(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown view whose text is the given one, or null. */
    static View findText(View view, String text) {
        return Finger.findText(view, text);
    }

    static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }
}
