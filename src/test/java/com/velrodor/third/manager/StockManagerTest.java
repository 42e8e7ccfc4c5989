package com.velrodor.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.UserSdk;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.log.LoginLogManager;
import com.velrodor.third.log.UPStockLoginLogActivity;
import com.velrodor.third.log.UPStockSecretActivity;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.upstocksdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the wallet asks of StockManager: the watch-list and a quote snapshot of it (local quote
 * server), and the stock account: login (the Flyme account through the sign-in stand-in), the session the user provider
 * hands out (kept over a restart), logout, and the debug screen's login log.
 */
@RunWith(RobolectricTestRunner.class)
public class StockManagerTest {
    private Application app;

    @After
    public void tearDown() throws Exception {
        // no stock account stays logged in for the tests after this one
        StocksProcess.reset();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        // as the SDK's init does in the app's main process: no default stocks
        UserSdk.setFirstEnter(app, false);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchListAndItsQuotesForTheWallet() throws Exception {
        LocalServer.start();
        OptionalManager.addNamedOptional(app, 0, "000858", "五粮液");
        OptionalManager.addNamedOptional(app, 1, "600519", "贵州茅台");
        await(() -> OptionalManager.getOptionals(app) != null && OptionalManager.getOptionals(app).size() == 2);

        AtomicReference<List<UPOptional>> optionals = new AtomicReference<>();
        UPStockManager.getUserOptionals(app, false, true, optionals::set);
        List<UPOptional> list = optionals.get();
        assertEquals(2, list.size());
        assertEquals("600519", list.get(0).code);

        List<List<UPMarketData>> quotes = new ArrayList<>();
        UPStockManager.getMarketData(app, list, quotes::add);
        await(() -> !quotes.isEmpty());
        List<UPMarketData> snapshot = quotes.get(0);
        assertEquals(2, snapshot.size());
        for (UPMarketData data : snapshot) {
            if ("600519".equals(data.code)) {
                assertEquals(1721.30, data.nowPrice, 1e-9);
            }
        }

        UPStockManager.getMarketData(app, new ArrayList<UPOptional>(), quotes::add);
        assertNull(quotes.get(1));
    }

    @Test
    public void clearOptionalsEmptiesTheWatchList() throws Exception {
        // an empty watch-list clears without error, a filled one ends empty
        OptionalManager.clearOptionals(app);
        OptionalManager.addNamedOptional(app, 0, "000858", "五粮液");
        OptionalManager.addNamedOptional(app, 1, "600519", "贵州茅台");
        await(() -> OptionalManager.getOptionals(app) != null && OptionalManager.getOptionals(app).size() == 2);

        OptionalManager.clearOptionals(app);
        await(() -> OptionalManager.getOptionals(app).isEmpty());
        assertEquals(0, OptionalManager.getOptionals(app).size());
    }

    @Test
    public void loginSessionAndLogout() throws Exception {
        // the automatic login with the phone's Flyme account, through the sign-in stand-in
        assertNull(StocksProcess.signIn(app, "nobody", ""));
        String u1 = StocksProcess.signIn(app, "alice", "tk-alice-7f3a9");
        StockManager manager = StockManager.getInstance(app);
        assertNotNull(u1);
        assertEquals(u1, UserManager2.getAccount(app).getToken());
        // level-2 rights (301) for the year
        assertNotNull(UserManager2.getAccount(app).midEndDates.get("301"));
        assertEquals(0, lastLoginState());

        assertEquals(u1, LoginLogManager.getLogs().get(0).getToken());

        // a new process: the wallet's watch-list call brings the stored account back
        StocksProcess.reset();
        manager = StockManager.getInstance(app);
        UPStockManager.getUserOptionals(app, false, false, list -> { });
        assertEquals(u1, UserManager2.getAccount(app).getToken());

        UPStockManager.setLogout(app);
        assertNull(manager.getUserInfo());
        assertNull(UserManager2.getAccount(app));
        assertEquals(1, lastLoginState());

        UPStockSecretActivity secret = Robolectric.buildActivity(UPStockSecretActivity.class).setup().get();
        secret.findViewById(R.id.phone_btn).performClick();
        Intent open = shadowOf(secret).getNextStartedActivity();
        UPStockLoginLogActivity log = Robolectric.buildActivity(UPStockLoginLogActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView rows = log.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        TextView newest = rows.getAdapter().getView(0, null, rows).findViewById(R.id.up_adv_date);
        assertEquals(true, newest.getText().toString().endsWith("【登出】"));
    }

    @Test
    public void userProviderLogsInWithTheAccountsPassword() throws Exception {
        // the user provider's user_login, at the user server's sign-in stand-in, after the Flyme account's stock account signed in
        String uid = StocksProcess.signIn(app, "bob", "tk-bob-91c2e");
        android.net.Uri provider = android.net.Uri.parse("content://com.mini.keeper.UPUserProxy");
        android.os.Bundle wrong = new android.os.Bundle();
        wrong.putString("user_account", "13800000001");
        wrong.putString("user_password", "guess");
        assertEquals(3011, app.getContentResolver().call(provider, "user_login", null, wrong).getInt("ret_code"));

        android.os.Bundle right = new android.os.Bundle();
        right.putString("user_account", "13800000001");
        right.putString("user_password", "alice-pass-1");
        android.os.Bundle reply = app.getContentResolver().call(provider, "user_login", null, right);
        assertEquals(0, reply.getInt("ret_code"));
        reply.setClassLoader(getClass().getClassLoader());
        com.velrodor.sdk.user.entity.LoginSession session = reply.getParcelable("data");
        assertEquals(true, session.vip);
        assertEquals(0, lastLoginState());
        // the provider hands out the account signed in last (alice's), with its level-2 right, not the Flyme one before it
        com.velrodor.sdk.user.entity.LoginSession current = UserManager2.getAccount(app);
        assertEquals(session.token, current.token);
        assertEquals(false, uid.equals(current.token));
        assertEquals(true, current.isValid());
        assertEquals("alice", com.velrodor.sdk.user.internal.UPUserClient.getInstance(app).getUserInfo(app).name);
    }

    private int lastLoginState() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                last = intent;
            }
        }
        assertNotNull(last);
        return last.getIntExtra("key_login_state", -1);
    }
}
