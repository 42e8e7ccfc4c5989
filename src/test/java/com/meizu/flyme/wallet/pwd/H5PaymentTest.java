package com.meizu.flyme.wallet.pwd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.hybrid.WalletHybridActivity;
import com.meizu.flyme.wallet.hybrid.WalletHybridFragment;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.view.PwdKeyboardView;
import com.meizu.hybrid.method.JsToAndroidBridge;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page asks for a password-confirmed payment: the pay server makes the order, the password
 * window opens, a wrong pay password is refused with the tries left, the right one ends unpaid, and
 * closing the window tells the page the payment was not made.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PaymentTest {

    @Test
    public void h5PaymentReachesThePasswordWindowAndEndsUnpaid() throws Exception {
        WebView web = askAliceToPayOnTheShopPage();

        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.kb_view) != null);
        Dialog window = ShadowDialog.getLatestDialog();
        PwdKeyboardView keys = window.findViewById(R.id.kb_view);
        TextView error = window.findViewById(R.id.tv_error);

        enter(keys, "111111");
        waitFor(() -> error.getText().toString().contains("4"));
        enter(keys, "135790");
        waitFor(() -> error.getText().toString().contains("未支付"));
        assertTrue(window.isShowing());

        window.dismiss();
        FreshStart.idle();
        String answer = shadowOf(web).getLastLoadedUrl().replace(" ", "");
        assertTrue(answer, answer.startsWith("javascript:onPaid(-1,"));
    }

    /** A payment that the page cancels while the order is still being made opens no window. */
    @Test
    public void paymentCancelledWhileTheOrderIsMadeOpensNoPasswordWindow() throws Exception {
        WebView web = askAliceToPayOnTheShopPage();
        ((JsToAndroidBridge) shadowOf(web).getJavascriptInterface("androidJs")).invoke("cancelPayment", "{}");

        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing() || shown.findViewById(R.id.kb_view) == null);
    }

    /** Alice, signed in, opens the shop page, which asks for a password-confirmed payment of order 77. */
    private static WebView askAliceToPayOnTheShopPage() throws Exception {
        Application app = FreshStart.start();
        LocalServer.start();
        Account alice = new Account("alice", "com.meizu.account");
        AccountManager am = AccountManager.get(app);
        shadowOf(am).addAccount(alice);
        am.setAuthToken(alice, "basic wallet_trust", "tk-alice-7f3a9");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletHybridHelper.startHybridPage(caller, "https://h5.wallet.example/shop.html", "{}", "Shop", "page_shop");
        Intent started = shadowOf(caller).getNextStartedActivity();
        WalletHybridActivity page = Robolectric.buildActivity(WalletHybridActivity.class, started).setup().get();
        WebView web = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletHybridFragment) web = findWebView(f.getView());
        }
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(web).getJavascriptInterface("androidJs");
        bridge.invoke("requestPwdConfirm", "{\"validate_scene\":\"h5_pay\",\"callback\":\"onPaid\","
                + "\"json_param\":\"{\\\"title\\\":\\\"Order 77\\\",\\\"trade_id\\\":\\\"order-77\\\"}\"}");
        return web;
    }

    private static void enter(PwdKeyboardView keys, String pwd) {
        for (char c : pwd.toCharArray()) {
            keys.onEnter(c - '0');
        }
        FreshStart.idle();
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
