/*
 * Lets the page's script call host plugins by name and get answers back. Script calls
 * UPHybrid.invoke through Bridge on a thread other than the main one; Bridge posts the call to the
 * UI thread, where invoke looks the plugin up in the shared session, parses the parameters and
 * runs execute with a callback that answers the page through evaluateJavascript. Plugins must be
 * added before the page calls them, and release detaches them and drops the host callback. The
 * host set by setUpHybridCallback hears of page loads, progress, alerts, file choosers, title
 * changes and action requests.
 */
package com.velrodor.hybrid.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A WebView whose page calls the host's plugins: {@code UPHybrid.invoke(plugin, action, paramsJson,
 * callbackId)} from script runs the plugin on the main thread, and its answer comes back through
 * {@code window.UPHybridCallback(callbackId, result)}.
 */
public class HybridWebView extends WebView {

    /**
     * Handed to each plugin in onAttach, so a plugin's getContext can reach the context this view
     * was built with.
     */
    private final HybridSession session;
    private HybridCallback2 callback;

    public HybridWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        session = new HybridSession(context);
        getSettings().setJavaScriptEnabled(true);
        // Script sees only the @JavascriptInterface method of Bridge, under the global name
        // UPHybrid.
        addJavascriptInterface(new Bridge(), "UPHybrid");
    }

    /** Registers the plugin class under name, with the values it may read through getParam. */
    public void registerPlugin(String name, String className, Map<String, Object> params) {
        try {
            // The class needs a no-argument constructor this code can reach. A reflective failure,
            // or a class that is not a HybridJsHandler, becomes IllegalArgumentException.
            HybridJsHandler plugin = (HybridJsHandler) Class.forName(className).getDeclaredConstructor().newInstance();
            plugin.setParams(params);
            addPlugin(name, plugin);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("bad plugin " + className, e);
        }
    }

    /** Registers a plugin the host built itself under name. */
    public void addPlugin(String name, HybridJsHandler plugin) {
        // A second plugin under the same name replaces the first in the map.
        plugin.onAttach(session, this);
        session.plugins.put(name, plugin);
    }

    /** Tells the page of an event of a plugin: {@code window.UPHybridEvent(plugin, event, data)}. */
    public void dispatchEvent(String plugin, String event, JSONObject data) {
        // JSONObject.quote turns the names into script string literals. The guard makes the script
        // do nothing when the page defines no handler. For example, plugin "UPUser", event "login"
        // and null data give window.UPHybridEvent && window.UPHybridEvent("UPUser","login",null).
        final String script = "window.UPHybridEvent && window.UPHybridEvent(" + JSONObject.quote(plugin) + ","
                + JSONObject.quote(event) + "," + (data == null ? "null" : data.toString()) + ")";
        // evaluateJavascript must run on the UI thread, so posting lets callers on any thread
        // dispatch events.
        post(() -> evaluateJavascript(script, null));
    }

    public void setUpHybridCallback(final HybridCallback2 callback) {
        this.callback = callback;
        // These clients forward to the callback passed in here, not to the field.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true tells the WebView not to load the url itself.
                return callback.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                callback.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // true means the host shows the alert and must confirm or cancel the JsResult.
                return callback.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                return callback.onShowFileChooser(view, filePathCallback, params);
            }
        });
    }

    public void setTitle(String title) {
        if (callback != null) {
            callback.setTitle(title);
        }
    }

    public void showAction(String title, String action) {
        if (callback != null) {
            callback.showAction(title, action);
        }
    }

    /** Detaches the plugins (each gets onDestroy). */
    public void release() {
        // Once the map is cleared, later calls from the page find no plugin and get the error
        // reply.
        for (HybridJsHandler plugin : session.plugins.values()) {
            plugin.onDestroy();
        }
        session.plugins.clear();
        callback = null;
    }

    /** Runs a plugin action the page asked for; the page hears of an unknown plugin or action as an error. */
    void invoke(String pluginName, String action, String paramsJson, final String callbackId) {
        HybridJsHandler plugin = session.plugins.get(pluginName);
        boolean handled = false;
        try {
            // A null or empty string becomes an empty object. Malformed JSON throws, and the catch
            // below reports it like an unknown action.
            JSONObject params = paramsJson == null || paramsJson.isEmpty() ? new JSONObject() : new JSONObject(paramsJson);
            HybridCallback answer = result -> reply(callbackId, result);
            // A missing plugin short-circuits to false without calling execute.
            handled = plugin != null && plugin.execute(action, params, answer);
        } catch (JSONException e) {
            handled = false;
        }
        if (!handled) {
            JSONObject error = new JSONObject();
            try {
                // For example, a missing UPUser plugin asked for "get" yields {"error":"unknown
                // action UPUser.get"}.
                error.put("error", "unknown action " + pluginName + "." + action);
            } catch (JSONException ignored) {
            }
            reply(callbackId, error);
        }
    }

    private void reply(String callbackId, JSONObject result) {
        // Without a callback id the page expects no answer, so nothing is sent.
        if (callbackId == null) {
            return;
        }
        final String script = "window.UPHybridCallback && window.UPHybridCallback("
                + JSONObject.quote(callbackId) + "," + (result == null ? "null" : result.toString()) + ")";
        post(() -> evaluateJavascript(script, null));
    }

    private final class Bridge {
        @JavascriptInterface
        public void invoke(final String plugin, final String action, final String params, final String callbackId) {
            // Moves plugin execution and all session-map access onto the UI thread.
            post(() -> HybridWebView.this.invoke(plugin, action, params, callbackId));
        }
    }
}
