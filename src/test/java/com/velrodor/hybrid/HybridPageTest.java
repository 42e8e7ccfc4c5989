package com.velrodor.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.velrodor.upstocksdk.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules of a hybrid page the SDK's web screens rest on: plugin calls and answers, the page's menu, errors, back. */
@RunWith(RobolectricTestRunner.class)
public class HybridPageTest {

    private Activity page;
    private WebView web;

    private ActivityController<com.velrodor.common.webview.UPWebViewActivity> controller;

    /**
     * The page address is URI-encoded into the url query parameter; setup drives the activity
     * through create, start and resume, so the WebView exists when it is looked up.
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.velrodor.common.webview.UPWebViewActivity.class)
                .setData(Uri.parse("velrodor://web?url=" + Uri.encode("http://localhost/p")));
        controller = Robolectric.buildActivity(com.velrodor.common.webview.UPWebViewActivity.class, intent).setup();
        page = controller.get();
        web = page.findViewById(R.id.uphybrid_web_view);
    }

    /**
     * Only the last evaluated script is returned, so each call's answer must be read before the
     * next call replaces it.
     */
    private String call(String plugin, String action, String params, String callbackId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("UPHybrid");
        // The bridge object is only reachable through the shadow, so invoke is found and called by
        // reflection; setAccessible lets the call go through even when the bridge class is not
        // public.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, plugin, action, params, callbackId);
        // The answer is posted to the main looper, so it shows up only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void eachCallGetsItsOwnAnswerAndUnknownActionsAnError() throws Exception {
        open();
        call("Storage", "set", "{\"key\":\"k\",\"value\":\"v1\"}", "1");
        // Storage keeps values between calls: the "set" under callback 1 is what "get" under
        // callback 2 returns.
        assertTrue(call("Storage", "get", "{\"key\":\"k\"}", "2").contains("UPHybridCallback(\"2\",{\"value\":\"v1\"})"));
        // Empty params give an error object addressed to that call's own id, not a missing answer.
        assertTrue(call("Storage", "get", "{}", "3").contains("UPHybridCallback(\"3\",{\"error\":\"key is empty\"})"));
        assertTrue(call("Storage", "drop", "{\"key\":\"k\"}", "4").contains("UPHybridCallback(\"4\",{\"error\":\"unknown action Storage.drop\"})"));
        assertTrue(call("Nope", "get", "{}", "5").contains("unknown action Nope.get"));
    }

    @Test
    public void aMenuItemTheUserTapsIsToldToThePage() throws Exception {
        open();
        // An item without a title makes setMenu answer with an error.
        assertTrue(call("WebView", "setMenu", "{\"items\":[{\"id\":\"x\"}]}", "1").contains("{\"error\":\"set menu failed\"}"));
        call("WebView", "setMenu", "{\"items\":[{\"id\":\"share\",\"title\":\"Share\"}]}", "2");
        View text = page.findViewById(R.id.uphybrid_text_menu);
        // A single valid item is shown as the text menu.
        assertEquals(View.VISIBLE, text.getVisibility());
        text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the text menu sends the page an event carrying the item's id, with no callback
        // id.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("UPHybridEvent(\"WebView\",\"menu\",{\"id\":\"share\"})"));

        // Three items switch the screen from the text menu to the separate menu view.
        call("WebView", "setMenu", "{\"items\":[{\"id\":\"a\",\"title\":\"A\"},{\"id\":\"b\",\"title\":\"B\"},{\"id\":\"c\",\"title\":\"C\"}]}", "3");
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.uphybrid_menu).getVisibility());
    }

    @Test
    public void aFailedPageShowsTheErrorViewUntilTheNextLoad() {
        open();
        // A load error shows the error layout and makes the WebView INVISIBLE; a new page start
        // hides the error layout again.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "http://localhost/p");
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/p", null);
        assertEquals(View.GONE, page.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void backStepsThroughThePageHistoryThenLeaves() {
        open();
        shadowOf(web).pushEntryToHistory("http://localhost/a");
        shadowOf(web).pushEntryToHistory("http://localhost/b");
        // With history pushed, the first back press moves within the web history and keeps the
        // screen open; the second finds none left and finishes the activity.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Drives the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
