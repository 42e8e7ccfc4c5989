/*
 * Copies the body of a URL into a file on a daemon thread, passing progress, completion or failure
 * to the listener through a handler on the main looper. start() marks the download running and
 * launches the thread that executes run(). cancel() only changes the volatile state, which the
 * copy loop checks after each read.
 */
package com.velrodor.base.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file on its own thread, reporting progress, the end or the failure on the main thread. */
public final class Downloader implements Runnable {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;

    public interface DownloadListener2 {
        void onDownloadProgress(String url, int fileSize);

        void onDownloadFinished(String url);

        void onDownloadFailed(String url, Exception e);
    }

    private final String url;
    private final File file;
    private final DownloadListener2 listener;
    private volatile int state = STATE_IDLE;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Downloader(String url, File file, DownloadListener2 listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        state = STATE_RUNNING;
        Thread thread = new Thread(this, "UPDownloader");
        thread.setDaemon(true);
        thread.start();
    }

    public void cancel() {
        state = STATE_CANCELLED;
    }

    public int getState() {
        return state;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // This is -1 when the server sends no length, which is why progress falls back to the
            // bytes copied so far.
            int size = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    // A cancel is noticed only after the next read returns, so up to one 8192-byte
                    // buffer is read but not written. The file keeps what was written so far, and
                    // no callback fires.
                    if (state == STATE_CANCELLED) {
                        return;
                    }
                    out.write(buf, 0, n);
                    total += n;
                    if (listener != null) {
                        // With a known length of 1000000, every callback receives 1000000. Without
                        // a length it receives the running total, for example 8192 and then 16384.
                        final int progress = size > 0 ? size : total;
                        handler.post(() -> listener.onDownloadProgress(url, progress));
                    }
                }
            }
            // This is also reached when the stream ends at once with no bytes, and a cancel made
            // after the last read is overwritten here.
            state = STATE_FINISHED;
            if (listener != null) {
                handler.post(() -> listener.onDownloadFinished(url));
            }
        } catch (Exception e) {
            // If cancel() came before the exception, the failure is not reported and the state
            // stays cancelled.
            if (state != STATE_CANCELLED) {
                state = STATE_FAILED;
                if (listener != null) {
                    handler.post(() -> listener.onDownloadFailed(url, e));
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
