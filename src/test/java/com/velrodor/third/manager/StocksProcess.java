package com.velrodor.third.manager;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.up.UpAccountAssistImpl;
import com.meizu.flyme.wallet.up.UpSdkManager;
import com.mini.keeper.stubs.LocalServer;
import com.velrodor.market.MarketSessionManager;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.sdk.user.internal.OptionalManager;
import com.velrodor.sdk.user.internal.UPUserClient;
import com.velrodor.sdk.user.internal.UPUserProxy;
import com.velrodor.third.log.LoginLogManager;
import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.third.manager.export.UPStockOptionalCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test is a new process for the stock SDK: the singletons below keep the context and database
 * of an earlier test in statics, so they are dropped here. {@link #signIn} signs the stock account in
 * through the program's automatic login and the local sign-in stand-in.
 */
public final class StocksProcess {
    private StocksProcess() {
    }

    public static void reset() throws Exception {
        clear(StockManager.class, "instance", null);
        clear(OptionalManager.class, "instance", null);
        clear(OptionalDao.class, "instance", null);
        clear(UPUserClient.class, "instance", null);
        clear(UPUserProxy.class, "initialized", false);
        clear(LoginLogManager.class, "logs", null);
        // the market session listens to the sign-in on the application it was set up with
        clear(MarketSessionManager.class, "loginReceiver", null);
        clear(MarketSessionManager.class, "lifecycleCallbacks", null);
        clear(MarketSessionManager.class, "lastUserId", null);
        clear(MarketSessionManager.class, "loggedIn", false);
        // the wallet sets the SDK up (StockManager.init) once a process, at its first stock page or data
        clear(UpSdkManager.class, "sUpInit", false);
    }

    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Signs the stock account in as the wallet does: the phone's Flyme account (name, token) answers the
     * SDK's automatic login, through the local sign-in stand-in (StockAccountServant). Returns the stock
     * account's id (its uid), or null when the login failed.
     */
    public static String signIn(Application app, String flymeName, String flymeToken) throws Exception {
        flymeAccount(app, flymeName, flymeToken);
        List<Object> done = new ArrayList<>();
        UPStockOptionalCallback callback = list -> done.add(list);
        UPStockManager.getUserOptionals(app, true, false, callback);
        for (int i = 0; i < 400 && done.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AccountInfo2 user = StockManager.getInstance(app).getUserInfo();
        return user == null ? null : user.token;
    }

    /** The phone's Flyme account (name, token), which the stock SDK's login asks, at the local stand-ins. */
    public static void flymeAccount(Application app, String flymeName, String flymeToken) throws Exception {
        LocalServer.start();
        // the wallet (whose application and Flyme token the sign-in reads) starts anew, as in a new process
        com.meizu.flyme.wallet.FreshStart.start();
        Account account = new Account(flymeName, AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        shadowOf(AccountManager.get(app)).addAuthenticator(AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "basic wallet_trust", flymeToken);
        UPStockManager.setAccoutAssist(app, new UpAccountAssistImpl());
    }
}
