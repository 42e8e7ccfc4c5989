/*
 * Robolectric tests that attach the plugin to a real FlutterEngine and drive its "smy_native_app"
 * method channel through the engine's Dart executor. Replies are caught by a MethodChannel.Result
 * that turns each kind of answer into a list entry, so the assertions read the answers in the
 * order they arrived. The first test also checks that getInstance hands back the very object the
 * engine attached. The second checks that an addMonitor call carrying an eventType map gets a
 * success reply.
 */
package com.obtarel.smy_native_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SmyNativeAppPluginTest {
    /** Attached to an engine, the plugin answers the calls of its channel and is reachable by getInstance. */
    @Test
    public void channelCallsReachPlugin() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        SmyNativeAppPlugin plugin = new SmyNativeAppPlugin();
        engine.addPlugin(plugin);
        // getInstance is looked up by the application context, so the engine's attach must already
        // have registered this plugin for the assertSame to hold.
        assertSame(plugin, SmyNativeAppPlugin.getInstance(RuntimeEnvironment.getApplication()));

        // Indexed reads below rely on both replies arriving synchronously, in call order, before
        // the asserts run.
        List<Object> answers = new ArrayList<>();
        // One Result serves both calls; success stores the value itself, while error and
        // notImplemented store marker strings that the asserts compare against.
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) {
                answers.add(value);
            }

            public void error(String code, String message, Object details) {
                answers.add("error " + code);
            }

            public void notImplemented() {
                answers.add("not implemented");
            }
        };
        // The true return shows the channel has a handler; the reply itself lands in answers as
        // entry 0.
        assertTrue(engine.getDartExecutor().invokeMethod("smy_native_app", new MethodCall("getPlatformVersion", null), result));
        engine.getDartExecutor().invokeMethod("smy_native_app", new MethodCall("openPage", null), result);
        // The version reply is built from Build.VERSION.RELEASE, so it follows whatever SDK level
        // Robolectric runs.
        assertEquals("Android " + Build.VERSION.RELEASE, answers.get(0));
        // openPage has no handler in the plugin, so it takes the notImplemented path and leaves
        // the marker string.
        assertEquals("not implemented", answers.get(1));
    }

    /** A monitor event from Dart is answered, so the caller's future completes. */
    @Test
    public void addMonitorIsAnswered() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.addPlugin(new SmyNativeAppPlugin());
        List<String> answers = new ArrayList<>();
        engine.getDartExecutor().invokeMethod("smy_native_app", new MethodCall("addMonitor",
                Collections.singletonMap("eventType", "page_open")), new MethodChannel.Result() {
            public void success(Object value) {
                answers.add("success");
            }

            public void error(String code, String message, Object details) {
                answers.add("error");
            }

            public void notImplemented() {
                answers.add("not implemented");
            }
        });
        // A singleton list means exactly one reply came back, it was a success, and it was
        // delivered before invokeMethod returned.
        assertEquals(Collections.singletonList("success"), answers);
    }
}
