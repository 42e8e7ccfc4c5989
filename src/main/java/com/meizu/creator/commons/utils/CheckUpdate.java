/*
 * The constructor loads the saved copy of the config at once, registers itself as the instance and
 * starts a background fetch. A listener call that arrives while nothing is loaded and the fetch is
 * running is queued. When the fetch ends it swaps in the new config on success, saves the raw
 * reply, and replays the queue through the same method so each listener is answered on the main
 * thread. Each new construction replaces the instance getInstance returns.
 */
package com.meizu.creator.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The remote configuration of the Weex pages (which bundle url each page loads): a JSON object
 * fetched from the config url when created (its "value" object when the server wraps it so), kept
 * in preferences for the next start. getString answers from what is loaded; the listener form
 * waits for the fetch when nothing is loaded yet and answers on the main thread (null when the
 * fetch failed and nothing was kept).
 */
public class CheckUpdate {
    private static final String PREFS = "creator_check_update";
    private static CheckUpdate sInstance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SharedPreferences mPrefs;
    private final String mUrl;
    private JSONObject mConfig;
    private boolean mLoading;
    private final List<Object[]> mWaiting = new ArrayList<>();

    public interface LoadListener {
        void onValue(String value);
    }

    public CheckUpdate(Context context, String url) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mUrl = url;
        // After an earlier successful fetch, isInit is true right away and getString answers from
        // the saved config.
        mConfig = parse(mPrefs.getString(url, null));
        sInstance = this;
        load();
    }

    public static CheckUpdate init(Context context, String url) {
        return new CheckUpdate(context, url);
    }

    public static CheckUpdate getInstance() {
        return sInstance;
    }

    public synchronized boolean isInit() {
        return mConfig != null;
    }

    public synchronized String getString(String key) {
        return mConfig == null ? null : mConfig.getString(key);
    }

    public void getString(final String key, final LoadListener listener) {
        synchronized (this) {
            // Listeners wait only when no config exists yet; with a saved one they get its value
            // at once, even while a newer fetch is running.
            if (mConfig == null && mLoading) {
                mWaiting.add(new Object[] {key, listener});
                return;
            }
        }
        final String value = getString(key);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onValue(value);
            }
        });
    }

    private void load() {
        synchronized (this) {
            // mLoading is set before the thread starts, so a listener call right after
            // construction is queued instead of being answered with null.
            mLoading = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // A status other than 200 leaves the body null, the same as a network error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            body = out.toString("UTF-8");
                        }
                    }
                } catch (Exception e) {
                    // Any failure leaves the body null, so the config already held is kept.
                    body = null;
                }
                List<Object[]> waiting;
                synchronized (CheckUpdate.this) {
                    JSONObject config = parse(body);
                    if (config != null) {
                        mConfig = config;
                        // The raw reply is saved under the url, still wrapped; parse unwraps it
                        // again on the next start.
                        mPrefs.edit().putString(mUrl, body).apply();
                    }
                    mLoading = false;
                    // The queue is copied and cleared under the lock, and the listeners run after
                    // it is released.
                    waiting = new ArrayList<>(mWaiting);
                    mWaiting.clear();
                }
                for (Object[] w : waiting) {
                    // mLoading is now false, so each queued call goes straight to posting; the
                    // value is null if the fetch failed and nothing was saved.
                    getString((String) w[0], (LoadListener) w[1]);
                }
            }
        }, "CheckUpdate").start();
    }

    private static JSONObject parse(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(body);
            JSONObject value = json == null ? null : json.getJSONObject("value");
            // {"value":{"a":"u"}} gives {"a":"u"}; {"a":"u"} has no "value" object and is returned
            // whole. Text that does not parse gives null.
            return value != null ? value : json;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
