/*
 * Exercises the traffic pages under Robolectric. For one PageNode, TrafficPlatform.getStartIntent
 * targets SingleSellerActivity, and for several it targets SellerActivity. The tests check the URL
 * the WebView loaded and the number of tabs. Calls from a page are simulated by invoking the
 * bridge registered as androidJs directly. The main looper is then idled, and the answer, which is
 * loaded into the WebView as a javascript: URL, is read back. SellerWrapperActivity gets its pages
 * as a JSON list in the "list" extra.
 */
package sdk.meizu.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meizu.hybrid.method.JsToAndroidBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdk.meizu.traffic.ui.SellerActivity;
import sdk.meizu.traffic.ui.SingleSellerActivity;

@RunWith(RobolectricTestRunner.class)
public class TrafficPlatformTest {

    /**
     * Searches the view tree depth-first in child order and returns the first WebView found, or
     * null if the tree holds none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void rechargePageOpensAndAnOrderIsAnsweredUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // One PageNode with a channel and a phone number gives the single-page screen.
        Intent intent = TrafficPlatform.getStartIntent(app, PageNode.instanceTelephoneCharge(app, "c1", "13800000000"));
        assertEquals(SingleSellerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SingleSellerActivity> controller =
                Robolectric.buildActivity(SingleSellerActivity.class, intent).setup();
        // the page loads after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The search starts at the decor view so that a WebView anywhere in the window is found.
        WebView webView = findWebView(controller.get().getWindow().getDecorView());
        assertNotNull(webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a failure shows it; the URL must name the
        // page, carry the channel "c1" and the version parameter.
        assertTrue(loaded, loaded.contains("flyme7/html/tel.html") && loaded.contains("channel_id=c1")
                && loaded.contains("mz_seller_sys_v=v7"));

        // the page buys: the order goes to the pay SDK, which answers unpaid
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(webView).getJavascriptInterface("androidJs");
        // The JSON argument names the callback, so the answer should come back as a call to
        // onPaid.
        bridge.invoke("openBuyComp", "{\"order\":{\"partner\":\"p1\",\"total_fee\":\"10\"},\"callback\":\"onPaid\"}");
        // Idling runs whatever the bridge posted to the main looper before the WebView and toast
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // false is the unpaid answer handed back to the page.
        assertEquals("javascript:onPaid(false)", shadowOf(webView).getLastLoadedUrl());
        assertEquals("本机无法支付，订单未支付", ShadowToast.getTextOfLatestToast());
    }

    /** A phone without an IMEI still answers the page, with an empty text. */
    @Test
    public void imeiQueryIsAnsweredWhenThePhoneHasNone() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = TrafficPlatform.getStartIntent(app, PageNode.instanceTelephoneCharge(app, "c1", "13800000000"));
        ActivityController<SingleSellerActivity> controller =
                Robolectric.buildActivity(SingleSellerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        WebView webView = findWebView(controller.get().getWindow().getDecorView());
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(webView).getJavascriptInterface("androidJs");
        // Only a callback is passed; the page's answer is the IMEI as a quoted string.
        bridge.invoke("getPhoneImei", "{\"callback\":\"onImei\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // With no IMEI the argument is an empty quoted string, not null and not missing.
        assertEquals("javascript:onImei(\"\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void severalPagesOpenTabbedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Two PageNodes without a phone number send the intent to SellerActivity, which shows one
        // tab for each page.
        Intent intent = TrafficPlatform.getStartIntent(app, PageNode.instanceTelephoneCharge(app, "c1"),
                PageNode.instanceTrafficCharge(app, "c1"));
        assertEquals(SellerActivity.class.getName(), intent.getComponent().getClassName());
        SellerActivity activity = Robolectric.buildActivity(SellerActivity.class, intent).setup().get();
        assertEquals(2, activity.getSupportActionBar().getTabCount());
    }

    @Test
    public void externalEntryTurnsItsPageListIntoTabsOrClosesWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Each entry in the list has a url and a title; the second entry sets default_page.
        Intent intent = new Intent(app, SellerWrapperActivity.class).putExtra("list",
                "[{\"url\":\"https://recharge.example/tel.html\",\"title\":\"Top up\"},"
                        + "{\"url\":\"https://recharge.example/flow.html\",\"title\":\"Data\",\"default_page\":true}]");
        SellerWrapperActivity activity = Robolectric.buildActivity(SellerWrapperActivity.class, intent).setup().get();
        assertEquals(2, activity.getSupportActionBar().getTabCount());
        // The selection index is 0-based, so 1 means the second entry, the one marked
        // default_page.
        assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());

        // The intent has no "list" extra; create() alone is enough for the activity to be
        // finishing.
        SellerWrapperActivity empty = Robolectric.buildActivity(SellerWrapperActivity.class,
                new Intent(app, SellerWrapperActivity.class)).create().get();
        assertTrue(empty.isFinishing());
    }
}
