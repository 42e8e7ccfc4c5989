/*
 * Exercises the wallet's H5 pages under Robolectric. It starts a hybrid page through
 * WalletHybridHelper, calls the JavaScript bridge registered as androidJs on the page's WebView,
 * drives the file chooser through the WebChromeClient, and resolves link and web-page intents to
 * their activities. openPage builds a WalletHybridActivity with only a url extra, and findWebView
 * digs the WebView out of the decor view so its shadow can return the bridge or the chrome client.
 */
package com.meizu.flyme.wallet.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meizu.hybrid.method.JsToAndroidBridge;

import com.meizu.flyme.wallet.hybrid.view.WalletWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet H5 page (W1) opens in its host with the bridge fragment, and the plain web page (W2)
 * is found by its action and shows the caller's title.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {

    @Test
    public void hybridPageOpensWithItsFragment() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only starts the activity from the caller. The test reads the started intent
        // from the caller's shadow and builds the page from it itself.
        WalletHybridHelper.startHybridPage(caller, "https://h5.wallet.example/index.html", "{}", "余额", "page_ecash_main");

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WalletHybridActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("page_ecash_main", started.getStringExtra("page_name"));

        WalletHybridActivity page = Robolectric.buildActivity(WalletHybridActivity.class, started).setup().get();
        // The page must hold a WalletHybridFragment whose view was created during setup; a
        // matching fragment without a view does not count.
        boolean hosted = false;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            hosted |= f instanceof WalletHybridFragment && f.getView() != null;
        }
        assertTrue(hosted);
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static WalletHybridActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletHybridActivity.class)
                .putExtra("url", "https://h5.wallet.example/index.html");
        return Robolectric.buildActivity(WalletHybridActivity.class, intent).setup().get();
    }

    @Test
    public void aPageOpenedWithoutAStartTypeIsNotStarted() {
        WalletHybridActivity page = openPage();
        WebView web = findWebView(page.getWindow().getDecorView());
        // The bridge is the object added to the WebView under the name androidJs. invoke takes a
        // method name and a JSON argument string.
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(web).getJavascriptInterface("androidJs");
        // openPage sets no start type extra, so this startPage request must start nothing.
        bridge.invoke("startPage", "{\"url\":\"https://h5.wallet.example/next.html\"}");
        // Idling the main looper lets any start posted by the bridge happen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The page asking whether location can be had leaves the phone's location mode as the user set it. */
    @Test
    public void askingForLocationLeavesThePhonesLocationMode() {
        WalletHybridActivity page = openPage();
        WebView web = findWebView(page.getWindow().getDecorView());
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(web).getJavascriptInterface("androidJs");
        // Battery saving is set first, so any change made by the bridge call would show as a
        // different mode afterwards. The call must answer "true" and leave the mode as it was.
        Settings.Secure.putInt(page.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        assertEquals("true", bridge.invoke("getCommonInfoSync", "{\"key\":\"location_able\"}"));
        assertEquals(Settings.Secure.LOCATION_MODE_BATTERY_SAVING,
                Settings.Secure.getInt(page.getContentResolver(), Settings.Secure.LOCATION_MODE, -1));
    }

    @Test
    public void aFileInputWithoutAcceptTypesOpensTheChooser() {
        WalletHybridActivity page = openPage();
        WebView web = findWebView(page.getWindow().getDecorView());
        // The callback does nothing; only the started intent is checked.
        ValueCallback<Uri[]> callback = value -> { };
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            // The empty accept-type array is the case under test, and the other parameters are
            // neutral values.
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void h5LinkShowsItsTitleName() {
        // SchemeUtils turns the mzwallet link into an intent. Its percent-encoded titleName must
        // end up as the action-bar title checked below.
        Intent link = com.meizu.flyme.wallet.utils.SchemeUtils.parseSchemeData(android.net.Uri.parse(
                "mzwallet://com.meizu.flyme.wallet/link/h5?url=https%3A%2F%2Fh5.wallet.example%2Fcoupon.html&titleName=%E9%A2%86%E5%88%B8"));
        // The intent is pointed at the activity the package manager resolves for it, so the
        // manifest's filter takes part. The test then builds it as WalletHybridActivity.
        link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        WalletHybridActivity page = Robolectric.buildActivity(WalletHybridActivity.class, link).setup().get();
        assertEquals("领券", String.valueOf(page.getSupportActionBar().getTitle()));
    }

    @Test
    public void webPageIsFoundByActionAndShowsTheTitle() {
        // The last argument of newIntent is the title. The intent is resolved by its action
        // against the manifest and must land on WalletWebActivity.
        Intent intent = WalletWebActivity.newIntent("https://h5.wallet.example/help.html", false, true, null, "帮助");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(WalletWebActivity.class.getName(), target.activityInfo.name);

        WalletWebActivity page = Robolectric.buildActivity(WalletWebActivity.class, intent).setup().get();
        assertEquals("帮助", String.valueOf(page.getSupportActionBar().getTitle()));
    }
}
