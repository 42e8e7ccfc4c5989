package com.meizu.flyme.wallet.assist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Flyme account and token: the account center's token for the wallet scope, kept for a minute. */
@RunWith(RobolectricTestRunner.class)
public class AccountTokenTest {

    @Test
    public void tokenComesFromTheAccountCenterAndIsCached() {
        AccountAssist.mAccessToken = ""; // a new process: an earlier test's token is not cached
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AccountAssist.hasFlymeAccount(context));

        Account account = new Account("u100", AccountAssist.ACCOUNT_TYPE);
        AccountManager am = AccountManager.get(context);
        Shadows.shadowOf(am).addAccount(account);
        String scope = "basic wallet_trust"; // the scope used when the manifest names none
        am.setAuthToken(account, scope, "tok-1");
        assertTrue(AccountAssist.hasFlymeAccount(context));
        assertEquals("tok-1", AccountAssist.getTokenSync(context, false));

        am.setAuthToken(account, scope, "tok-2");
        assertEquals("tok-1", AccountAssist.getTokenSync(context, false));
        assertEquals("tok-2", AccountAssist.getTokenSync(context, true));
    }
}
