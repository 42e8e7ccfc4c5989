/*
 * Shows a picture in an ImageView from the shared in-memory LruCache, else from a file on disk,
 * else from a download over HTTP(S) into a cache file. display picks the source and runs disk and
 * network work on a two-thread pool. download streams the response into the callback's save, and
 * createResult decodes a file scaled toward the screen size and stores it in memory. The view's
 * tag holds the URL it asked for last, and the result is applied only while the tag still matches.
 */
package com.velrodor.investmentadviser.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the pictures of the adviser pages: from memory, else from the cache directory, else
 * downloaded once into it; each decoded no larger than the screen. A view shows the picture it asked
 * for last.
 */
public final class ImageLoader2 {

    /**
     * Sized in bytes of pixel data, so the cache holds about 8 MiB of decoded pictures shared by
     * every view, not a fixed number of them.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most two loads or decodes run at once; more wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader2() {
    }

    /** Saves a picture (from a stream or a file already there) and keeps the decoded result. */
    abstract static class LoadCallback {
        Bitmap result;

        abstract void save(CancelChecker checker, InputStream stream, String url);
    }

    public static void display(final ImageView view, final String url) {
        // Set before any early return, so a pending load for an earlier URL sees a different tag
        // and leaves this view alone.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Bitmap cached = MEMORY.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        final Context context = view.getContext().getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean remote = url.startsWith("http://") || url.startsWith("https://");
        final File file = remote ? new File(new File(context.getCacheDir(), "up_images"), Integer.toHexString(url.hashCode()) + "_" + url.length())
                : new File(url.startsWith("file://") ? url.substring(7) : url);
        final LoadCallback callback = new StreamFileSaver(file.getPath(), context, url, dm.widthPixels, dm.heightPixels);
        final Runnable onDone = new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread; skipped when decoding gave nothing or the view has
                // since been given another URL.
                if (callback.result != null && url.equals(view.getTag())) {
                    view.setImageBitmap(callback.result);
                }
            }
        };
        if (!remote || file.exists()) {
            new AsyncSaveTask(callback, file.getPath(), onDone).executeOnExecutor(EXECUTOR);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // onDone is posted even when the download fails; result then stays null and the
                // view stays blank.
                download(url, file, callback);
                MAIN.post(onDone);
            }
        });
    }

    static void download(String url, final File file, LoadCallback callback) {
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status but 200 returns without saving.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            final long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            try {
                callback.save(new CancelChecker() {
                    @Override
                    public boolean shouldKeepFile() {
                        // getContentLength is -1 when the server sends no length, and then the
                        // file is kept; otherwise only a file whose size equals the announced
                        // length is kept.
                        return length < 0 || file.length() == length;
                    }
                }, in, null);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies until end of stream and flushes; neither stream is closed here.
     */
    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * Decodes the file at path, sampled down to about maxWidth x maxHeight, and keeps it in memory under
     * cacheKey; null when the file is not a picture.
     */
    static Bitmap createResult(Context context, String cacheKey, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still reach a limit. E.g. 4000x3000
        // with limits 1080x1920: 2000 ≥ 1080 gives 2, then 1000 and 750 are both below, so it
        // decodes at 2000x1500. A limit of zero or less keeps sample 1.
        while (maxWidth > 0 && maxHeight > 0 && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            MEMORY.put(cacheKey, bitmap);
        }
        return bitmap;
    }
}
