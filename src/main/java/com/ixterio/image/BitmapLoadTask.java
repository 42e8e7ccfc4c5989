/*
 * Runs one image request as a background task, checking the memory cache first, then a disk-cache
 * file path, and otherwise the request's own source. It then decodes the image, runs the request's
 * processors and writes the result back to the caches. The constructor ties the request to its
 * ImageView through the view tag and a weak reference to this task. getKey uses that tag to notice
 * a view that has since been rebound. The fromMemory and fromDisk flags set in doInBackground2
 * steer applyTransforms, the finally cleanup and the result handed to ResultDispatcher, on both
 * completion and cancellation.
 */
package com.ixterio.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ixterio.imagefilter.ImageProcessor;
import com.ixterio.worker.KeyQueueTask;
import com.ixterio.worker.log.LogRouter;
import com.ixterio.worker.task.BoundedExecutor;
import com.ixterio.worker.task.SerialExecutor;
import com.ixterio.worker.task.TaskExecutor;

import java.io.File;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;

class BitmapLoadTask extends KeyQueueTask<Void, Void, Object> {
    /**
     * Twice the CPU count, clamped to 4..8: 2 CPUs give 4, 3 give 6, 6 give 12, clamped to 8.
     */
    private static final int THREAD_COUNT = Math.max(4, Math.min(TaskExecutor.cpuCount * 2, 8));
    /**
     * One instance shared by every load task, handed out by createExecutor.
     */
    private static final BoundedExecutor memoryCache = new BoundedExecutor(THREAD_COUNT);
    /**
     * Used only by storeAsync, so disk writes run apart from the load executor.
     */
    private static final SerialExecutor executor3 = new SerialExecutor();
    private final ImageRequest request;
    private final Long cacheKey;
    private boolean fromMemory = false;
    /**
     * Also makes the finally block drop the disk entry when decoding yields null.
     */
    private boolean fromDisk = false;

    BitmapLoadTask(ImageRequest request, ImageView view) {
        this.request = request;
        this.cacheKey = request.getCacheKey();
        if (view != null) {
            // A later request tagging the same view replaces this tag, so getKey then returns null
            // for this task.
            request.taskRef = new WeakReference<>(this);
            view.setTag(request);
        }
    }

    /**
     * Each processor gets the previous one's output, in list order, and a null stops the chain.
     * Disk hits skip this because storeAsync writes the bitmap after the transforms have run.
     */
    private Bitmap applyTransforms(ImageRequest request, Bitmap bitmap) {
        if (bitmap == null || fromDisk || Util2.isEmpty(request.filters)) {
            return bitmap;
        }
        for (ImageProcessor op : request.filters) {
            bitmap = op.process(bitmap);
            if (bitmap == null) {
                return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * The write runs at background priority (10). Failures are only logged, so a lost disk write
     * never affects the returned bitmap.
     */
    private static void storeAsync(final Long key, final Bitmap bitmap) {
        executor3.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    android.os.Process.setThreadPriority(10);
                    DiskCache.getInstance().put(key, bitmap);
                } catch (Exception e) {
                    LogRouter.getInstance().error("Loader", e);
                }
            }
        });
    }

    /**
     * Returns the view only while it is still referenced and still tagged with this exact request;
     * otherwise null.
     */
    private ImageView getKey() {
        if (request.viewRef != null) {
            ImageView view = request.viewRef.get();
            if (view == null || view.getTag() != request) {
                return null;
            }
            return view;
        }
        return null;
    }

    /**
     * Returns a Bitmap, a Drawable or null. Every failure or cancellation ends in null rather than
     * an exception.
     */
    @Override
    protected Object doInBackground2(Void[] params) {
        Bitmap memCachedBitmap = null;
        ImageSource source = null;
        try {
            // the target view was released or rebound to another request
            if (request.viewRef != null && getKey() == null) {
                return null;
            }
            memCachedBitmap = MemoryCache.get(cacheKey);
            if (memCachedBitmap != null) {
                fromMemory = true;
                return memCachedBitmap;
            }
            // Checks for cancellation before any disk lookup or decode starts.
            MemoryCache.checkInterrupted();
            String diskId = DiskCache.getInstance().getFilePath(cacheKey);
            // A null or empty path means there is no disk entry.
            fromDisk = !TextUtils.isEmpty(diskId);
            if (fromDisk) {
                source = ImageSource.fromFile(new File(diskId));
            } else {
                source = ImageSource.fromRequest(request);
            }
            // The drawable shortcut applies only to non-disk sources, and only when a provider was
            // configured. Its result skips decoding, transforms and both caches.
            if (!fromDisk && request.useDrawableProvider && ImageLoader2.getConfig() != null && SourceChecker.isDrawableType(source.getType())) {
                Drawable drawable = ImageLoader2.getConfig().createDrawable(source.getData());
                return drawable;
            }
            memCachedBitmap = BitmapDecoder.decode(source, request, fromDisk);
            memCachedBitmap = applyTransforms(request, memCachedBitmap);
            if (memCachedBitmap != null) {
                // skipMemoryCache blocks only the memory write; the disk write below is decided
                // separately.
                if (!request.skipMemoryCache) {
                    MemoryCache.put(cacheKey, memCachedBitmap, request.memoryPolicy);
                }
                // flag bit 2: also write the result to the disk cache
                if (!fromDisk && (request.flags & 2) != 0) {
                    storeAsync(cacheKey, memCachedBitmap);
                }
            }
            return memCachedBitmap;
        } catch (InterruptedIOException | InterruptedException e) {
            if (LogRouter.getInstance().isEnabled()) {
                Log.d("Loader", "loading cancel");
            }
            // a cancelled decode says nothing about the disk entry, so it is kept
            fromDisk = false;
            return null;
        } catch (Throwable t) {
            LogRouter.getInstance().error("Loader", t);
            return null;
        } finally {
            // a disk entry that could not be decoded is dropped
            if (fromDisk && memCachedBitmap == null) {
                DiskCache.getInstance().remove(request.getCacheKey());
            }
            // Runs on every path, including the early returns, so the source is always closed.
            Util2.closeQuietly(source);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ImageView view = getKey();
        if (view != null) {
            view.setTag(null);
        }
        ResultDispatcher.deliver(this.request, view, result, this.fromMemory, false);
    }

    /**
     * URLs starting with "http" (so https too) are keyed by the URL itself; other sources use the
     * formatted numeric cache key.
     */
    @Override
    protected String createKey() {
        String url = this.request.url;
        if (url.startsWith("http")) {
            return "Loader" + url;
        }
        return Util2.keyString(this.cacheKey.longValue());
    }

    @Override
    protected BoundedExecutor createExecutor() {
        return memoryCache;
    }

    /**
     * Cancellation clears the request's placeholder and error image, then delivers a null result
     * with no view.
     */
    @Override
    protected void onCancelComplete() {
        ImageView view = getKey();
        if (view != null) {
            view.setTag(null);
        }
        this.request.placeholder = null;
        this.request.errorImage = null;
        ResultDispatcher.deliver(this.request, null, null, this.fromMemory, false);
    }
}
