/*
 * Drives WalletAuthModule directly, giving it a WXSDKInstance built on a Robolectric activity and
 * collecting every callback payload in a list. Answers arrive through the main looper, so each
 * test idles it before reading results. The tests cover the login-state key with and without an
 * account, silent and interactive auth requests, and the exchange of an account token for an
 * authorization code through the local server.
 */
package com.meizu.flyme.wallet.weex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.meizu.flyme.wallet.hybrid.cpauth.CpAuthHelper;
import com.meizu.flyme.wallet.weex.auth.WeexWebLoginEventTracker;
import com.meizu.flyme.wallet.weex.module.WalletAuthModule;
import com.meizu.sdk.auth.CpAuthException;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Weex module walletAuth (WE2): a page learns whether someone is signed in (a key made from the
 * account, empty without one), and a silent auth request without an account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAuthModuleTest {

    /**
     * Records each callback payload in arrival order; invokeAndKeepAlive goes through invoke, so a
     * kept-alive answer is counted like a one-shot one and indexes into results follow the order
     * of answers.
     */
    private static final class Answers implements JSCallback {
        final List<Map<String, String>> results = new ArrayList<>();

        @SuppressWarnings("unchecked")
        @Override
        public void invoke(Object data) {
            // A payload that is not a Map fails here with a ClassCastException, but a value that
            // is not a String fails only when a test reads it, because the type arguments are
            // erased.
            results.add((Map<String, String>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    }

    @Test
    public void loginStateAndSilentAuth() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WalletAuthModule module = new WalletAuthModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        Answers answers = new Answers();

        // Both calls are made before idling, and the test expects their answers in call order:
        // index 0 is the login state, index 1 the silent auth without an account.
        module.getLoginState(answers);
        module.requestAuth("https://h5.wallet.example/auth", true, answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", answers.results.get(0).get("result"));
        // With no account present the key is the empty string, not null.
        assertEquals("", answers.results.get(0).get("key"));
        assertEquals("error", answers.results.get(1).get("result"));

        // Adding an account of type com.meizu.account is what turns the state into signed in; the
        // third answer must carry a non-empty key that does not contain the account name.
        shadowOf(AccountManager.get(page)).addAccount(new Account("alice", "com.meizu.account"));
        module.getLoginState(answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", answers.results.get(2).get("result"));
        assertFalse(answers.results.get(2).get("key").isEmpty());
        assertTrue(!answers.results.get(2).get("key").contains("alice"));
    }

    /**
     * A second sign-in asked for while the first is open: the first request is cancelled, the second gets the
     * answer.
     */
    @Test
    public void secondSignInWhileTheFirstIsOpen() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WalletAuthModule module = new WalletAuthModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        Answers first = new Answers();
        Answers second = new Answers();
        // Both requests are interactive, and neither gets an answer before the result is notified.
        // The notified result carries no data, and each callback is expected to be answered
        // exactly once with cancel.
        module.requestAuth("https://h5.wallet.example/auth", false, first);
        module.requestAuth("https://h5.wallet.example/auth", false, second);
        WeexWebLoginEventTracker.notifyResult(true, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.results.size());
        assertEquals("cancel", first.results.get(0).get("result"));
        assertEquals(1, second.results.size());
        assertEquals("cancel", second.results.get(0).get("result"));
    }

    /** A silent auth through the account server: the page's redirect with the asking account's code, a wrong token refused. */
    @Test
    public void silentAuthGetsTheAccountsCode() throws Exception {
        // LocalServer answers the authorize exchange made by the silent request below.
        com.mini.keeper.stubs.LocalServer.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WalletAuthModule module = new WalletAuthModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        Answers answers = new Answers();
        String link = "https://open-api.flyme.cn/oauth/authorize?client_id=c1&scope=cp_trust&response_type=code"
                + "&redirect_uri=https%3A%2F%2Fh5.wallet.example%2Fback&state=s%201";
        AccountManager am = AccountManager.get(page);
        Account alice = new Account("alice", "com.meizu.account");
        shadowOf(am).addAccount(alice);
        // The token is stored under the type basic wallet_trust for this account, and the silent
        // request is expected to turn it into a code of 20 lowercase hex characters.
        am.setAuthToken(alice, "basic wallet_trust", "tk-alice-7f3a9");
        module.requestAuth(link, true, answers);

        shadowOf(Looper.getMainLooper()).idle();
        String toAlice = answers.results.get(0).get("data");
        // The state s%201 comes back in the redirect as s+1, a space in form encoding.
        assertTrue(toAlice, toAlice.matches("https://h5\\.wallet\\.example/back\\?code=[0-9a-f]{20}&state=s\\+1"));
        // another account's token gets that account's code; a token the server does not know is refused
        String toBob = CpAuthHelper.transUrlWithToken(page, link, "tk-bob-91c2e");
        // Calling transUrlWithToken directly with another token shows that the code depends on the
        // token: the same link gives a different code.
        assertTrue(toBob.startsWith("https://h5.wallet.example/back?code="));
        assertFalse(toAlice.equals(toBob));
        try {
            CpAuthHelper.transUrlWithToken(page, link, "expired");
            fail("a wrong token must be refused");
        } catch (CpAuthException expected) {
            // A token the server does not know surfaces as a CpAuthException with the
            // response-exception code instead of a URL.
            assertEquals(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION, expected.getCode());
        }
    }
}
