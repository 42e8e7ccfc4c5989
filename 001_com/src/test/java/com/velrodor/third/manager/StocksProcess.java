package com.velrodor.third.manager;

import com.velrodor.base.http.HttpResponse;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.sdk.user.internal.OptionalManager;
import com.velrodor.sdk.user.internal.UPUserClient;
import com.velrodor.sdk.user.internal.UPUserProxy;
import com.velrodor.third.log.LoginLogManager;
import com.velrodor.third.manager.a.AccountInfo2;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Each test is a new process for the stock SDK: the singletons below keep the context and database
 * of an earlier test in statics, so they are dropped here. {@link #login} answers the stock
 * account's login request the way its server does (the sign-in server is not rebuilt).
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
    }

    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The login server's reply to the account request of a Flyme auth code, as StockManager gets it. */
    public static void login(StockManager manager, String body, LoginListener listener) {
        AccountInfo2 request = new AccountInfo2();
        request.sessionId = "auth-code";
        new AccountLoginCallback(manager, request, listener, "")
                .onResponse(new HttpResponse(200, "OK", body.getBytes(StandardCharsets.UTF_8)));
    }
}
