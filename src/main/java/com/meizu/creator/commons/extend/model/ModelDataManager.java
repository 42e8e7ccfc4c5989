/*
 * Each request starts its own named thread, which opens an HttpURLConnection, reads the whole
 * body, converts it by mode and posts the callback to the main looper. The four public fetches
 * differ only in url and mode. getCacheByKey instead reads the disk cache and answers at once on
 * the caller's thread. getInstance keeps one shared instance, which holds the application context.
 */
package com.meizu.creator.commons.extend.model;

import android.content.Context;
import android.net.Uri;

import com.meizu.creator.commons.utils.cache.DiskCacheManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches what the creator pages need from the network on a worker thread and answers on the main
 * thread: a JS bundle as text, an image as a bitmap, a mini-app's version info (JSON from the app
 * server, the setting {@code mz.creator.server}) and its package as bytes. A failed fetch answers
 * onError with the HTTP status, or -1 when no answer came.
 */
public class ModelDataManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Modes that decide how fetch turns the body into the callback's data.
     */
    private static final int TEXT = 0, BITMAP = 1, BYTES = 2, JSON = 3;
    private static final String APP_SERVER = "https://creator.example/";
    private static ModelDataManager sInstance;
    private final Context mContext;

    public ModelDataManager(Context context) {
        // Keeps the application context, so holding the instance doesn't hold an activity; a null
        // context leaves it null.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized ModelDataManager getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (sInstance == null) {
            sInstance = new ModelDataManager(context);
        }
        return sInstance;
    }

    public void onRequestJsBundle(final String url, final ModelCallback callback) {
        fetch(url, callback, TEXT);
    }

    public void getBitmapByUrl(final String url, final ModelCallback callback) {
        fetch(url, callback, BITMAP);
    }

    /** The app server's answer for a mini-app package name (md5, mpk_url_v2, pkg_name_apps). */
    public void onRequestAppVersion(String pkgName, String version, ModelCallback callback) {
        // A system property can replace the server base, and the default base is used when it's
        // unset. A null version drops that parameter, and Uri.encode escapes the name, so "a b" is
        // sent as a%20b.
        String url = System.getProperty("mz.creator.server", APP_SERVER) + "creator/app/version?pkg_name="
                + Uri.encode(pkgName) + (version == null ? "" : "&version=" + Uri.encode(version));
        fetch(url, callback, JSON);
    }

    public void onDownloadMpk(String url, ModelCallback callback) {
        fetch(url, callback, BYTES);
    }

    /** The package cached under key (result 0 with null data when there is none). */
    public void getCacheByKey(String key, ModelCallback callback) {
        // Runs on the caller's thread, unlike the network fetches.
        callback.onFinish(new ModelData(0, DiskCacheManager.getInstance(mContext, "creator").getBytes(key)));
    }

    private void fetch(final String url, final ModelCallback callback, final int mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless a response code arrived, so the error code tells a failed
                // connection apart from an HTTP answer.
                int status = -1;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    status = conn.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        byte[] body = read(conn.getInputStream());
                        // A body BitmapFactory cannot decode yields null, which still reaches
                        // onFinish with result 0.
                        final Object data = mode == BITMAP ? BitmapFactory.decodeByteArray(body, 0, body.length)
                                : mode == BYTES ? body
                                : mode == JSON ? com.alibaba.fastjson.JSON.parseObject(new String(body, StandardCharsets.UTF_8))
                                : new String(body, StandardCharsets.UTF_8);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish(new ModelData(0, data));
                            }
                        });
                        // Returns so the error post below is skipped after success.
                        return;
                    }
                    message = "http " + status;
                } catch (IOException | RuntimeException e) {
                    // A failure after a 200, such as bad JSON or a read timeout, reaches onError
                    // with code 200 and the exception's message.
                    message = String.valueOf(e.getMessage());
                }
                final int code = status;
                final String msg = message;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(code, msg);
                    }
                });
            }
        }, "ModelDataManager").start();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 8 KB at a time until the end of the stream; the finally closes the stream even
            // when a read throws.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
