package com.meizu.creator.commons.extend.model;

import android.content.Context;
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
 * thread: a JS bundle as text, an image as a bitmap. A failed fetch answers onError with the HTTP
 * status, or -1 when no answer came.
 */
public class ModelDataManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public ModelDataManager(Context context) {
    }

    public void onRequestJsBundle(final String url, final ModelCallback callback) {
        fetch(url, callback, false);
    }

    public void getBitmapByUrl(final String url, final ModelCallback callback) {
        fetch(url, callback, true);
    }

    private void fetch(final String url, final ModelCallback callback, final boolean bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    status = conn.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        byte[] body = read(conn.getInputStream());
                        final Object data = bitmap ? BitmapFactory.decodeByteArray(body, 0, body.length)
                                : new String(body, StandardCharsets.UTF_8);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish(new ModelData(0, data));
                            }
                        });
                        return;
                    }
                    message = "http " + status;
                } catch (IOException | RuntimeException e) {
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
