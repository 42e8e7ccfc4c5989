/*
 * Builds a BaseNativeInterface with fake common-info and loading handlers, then calls its
 * JsToAndroidBridge by method name with a JSON argument string, as a page would. Sync methods
 * return their value directly. Loading calls are posted to the main looper, so the test idles it
 * and checks the order of the recorded handler calls.
 */
package com.meizu.hybrid.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meizu.hybrid.JsCmd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsToAndroidBridgeTest {

    @Test
    public void pageCallsNativeMethodsByNameWithNamedArgsAndCallback() {
        final List<String> seen = new ArrayList<>();
        BaseNativeInterface natives = new BaseNativeInterface();
        natives.setCommonInfoHandler(new BaseNativeInterface.CommonInfoHandler() {
            public String getCommonInfo(String key) { return "info-" + key; }
            public String getPhoneNumber() { return "10086"; }
        });
        natives.setLoadingHandler(new BaseNativeInterface.LoadingHandler() {
            public void startLoading(String message) { seen.add("start " + message); }
            public void startLoadingWithCallback(String message, JsCmd stop) { seen.add(message + " -> " + stop); }
            public void stopLoading() { seen.add("stop"); }
            public void setLoadingMessage(String message) { }
        });
        JsToAndroidBridge bridge = natives.getJsToAndroidBridge();

        // synchronous answer
        assertEquals("info-imei", bridge.invoke("getCommonInfoSync", "{\"key\":\"imei\"}"));
        // A null argument string is accepted for a method that takes no arguments.
        assertEquals("10086", bridge.invoke("getPhoneNumberSync", null));
        // posted to the UI thread; the callback is the page's function to run later
        bridge.invoke("startLoadingWithCallback", "{\"mes\":\"Paying\",\"callback\":\"onStop\"}");
        bridge.invoke("stopLoading", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The callback name onStop reaches the handler as the script javascript:onStop(), and stop
        // follows it because the posts run in call order.
        assertEquals("[Paying -> javascript:onStop(), stop]", seen.toString());

        // only @NativeMethod methods are reachable, and bad args give no answer
        assertNull(bridge.invoke("reset", "{}"));
        // Malformed JSON in the arguments gives null, the same as a method that cannot be reached.
        assertNull(bridge.invoke("getCommonInfoSync", "{bad json"));
    }
}
