// Stand-in for PRDownloader's com.downloader.PRDownloader (not served by any registry): downloads
// a URL into a file on a background thread with java.net, with pause (resumable with a Range
// request) and cancel.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    private static final AtomicInteger sIds = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> sRequests = new ConcurrentHashMap<>();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = sRequests.get(downloadId);
        if (request != null) {
            request.state = DownloadRequest.PAUSED;
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = sRequests.get(downloadId);
        if (request != null && request.state == DownloadRequest.PAUSED) {
            request.state = DownloadRequest.RUNNING;
            sExecutor.execute(request::run);
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = sRequests.remove(downloadId);
        if (request != null) {
            boolean running = request.state == DownloadRequest.RUNNING;
            request.state = DownloadRequest.CANCELLED;
            if (!running) {
                request.cancelled();
            }
        }
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    public interface OnStartOrResumeListener {
        void onStartOrResume();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }

    public static class DownloadRequest {
        static final int RUNNING = 0;
        static final int PAUSED = 1;
        static final int CANCELLED = 2;

        private final String url;
        private final File file;
        private final int id = sIds.incrementAndGet();
        volatile int state = RUNNING;
        private OnStartOrResumeListener onStart;
        private OnPauseListener onPause;
        private OnCancelListener onCancel;
        private OnProgressListener onProgress;
        private OnDownloadListener listener;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) {
            onStart = l;
            return this;
        }

        public DownloadRequest setOnPauseListener(OnPauseListener l) {
            onPause = l;
            return this;
        }

        public DownloadRequest setOnCancelListener(OnCancelListener l) {
            onCancel = l;
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener l) {
            onProgress = l;
            return this;
        }

        /**
         * The id comes from a counter here, so the same URL, folder and file name started twice
         * get two ids; PRDownloader derives the id from a hash of those three and gives the same
         * id each time.
         */
        public int start(OnDownloadListener l) {
            listener = l;
            sRequests.put(id, this);
            sExecutor.execute(this::run);
            return id;
        }

        void cancelled() {
            file.delete();
            if (onCancel != null) {
                sMain.post(onCancel::onCancel);
            }
        }

        void run() {
            if (onStart != null) {
                sMain.post(onStart::onStartOrResume);
            }
            HttpURLConnection connection = null;
            try {
                file.getParentFile().mkdirs();
                long done = file.exists() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code >= 400) {
                    fail(new Error(true, false, code + " " + connection.getResponseMessage()));
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : length + done;
                byte[] buffer = new byte[8192];
                // Bytes go straight into the target file, so a paused or failed download leaves a
                // partial file under the final name; PRDownloader writes to a temporary file and
                // renames it only once the download completes.
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (state != RUNNING) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (onProgress != null) {
                            Progress progress = new Progress(done, total);
                            sMain.post(() -> onProgress.onProgress(progress));
                        }
                    }
                }
                if (state == PAUSED) {
                    if (onPause != null) {
                        sMain.post(onPause::onPause);
                    }
                } else if (state == CANCELLED) {
                    cancelled();
                } else {
                    sRequests.remove(id);
                    if (listener != null) {
                        sMain.post(listener::onDownloadComplete);
                    }
                }
            } catch (Exception e) {
                fail(new Error(false, true, String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(Error error) {
            sRequests.remove(id);
            if (listener != null) {
                sMain.post(() -> listener.onError(error));
            }
        }
    }
}
