/*
 * Describes one load through chained setters, then starts it. into looks up the memory cache under
 * a key built from the url, target size and processor names. It shows a hit at once; otherwise it
 * shows the placeholder and runs a BitmapLoadTask. getBitmap runs the same task body
 * synchronously, with no view.
 */
package com.ixterio.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.ixterio.imagefilter.ImageProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One image to load: where from, at which size, through which processors, into which view.
 */
public class ImageRequest {
    static Drawable defaultPlaceholder;

    final String url;
    final Uri uri;
    WeakReference<ImageView> viewRef;
    WeakReference<BitmapLoadTask> taskRef;
    final List<ImageProcessor> filters = new ArrayList<>();
    boolean useDrawableProvider = true;
    boolean skipMemoryCache;
    int memoryPolicy;
    /** bit 2: keep the decoded image of a remote source on disk */
    int flags;
    /**
     * Copies the static default at construction, so a later change to defaultPlaceholder affects
     * only new requests. placeholder(resId) clears this field so that the resource is used.
     */
    Drawable placeholder = defaultPlaceholder;
    int placeholderResId;
    Drawable errorImage;
    int errorResId;
    int targetWidth;
    int targetHeight;
    ImageLoadListener listener;

    ImageRequest(Uri uri) {
        this.uri = uri;
        this.url = uri == null ? "" : uri.toString();
    }

    ImageRequest(String urlOrPath) {
        this.uri = null;
        this.url = urlOrPath == null ? "" : urlOrPath;
        // Any string starting with http, https included, is marked for disk caching; the Uri
        // constructor never sets this bit.
        if (this.url.startsWith("http")) flags |= 2;
    }

    public ImageRequest placeholder(int resId) {
        placeholderResId = resId;
        placeholder = null;
        return this;
    }

    public ImageRequest error(int resId) {
        errorResId = resId;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public ImageRequest transform(ImageProcessor processor) {
        filters.add(processor);
        return this;
    }

    Long getCacheKey() {
        // Every part that changes the output changes the key. The url "a.png" sized 100x50 with
        // one processor named blur hashes the string "a.png#100x50|blur", while the same url at
        // 0x0 hashes "a.png#0x0".
        StringBuilder sb = new StringBuilder(url).append('#').append(targetWidth).append('x').append(targetHeight);
        for (ImageProcessor p : filters) sb.append('|').append(p.getName());
        String s = sb.toString();
        long h = 1125899906842597L;
        // A 31-multiplier string hash over a fixed 64-bit seed. Long overflow wraps silently, so
        // the key may be negative.
        for (int i = 0; i < s.length(); i++) h = 31 * h + s.charAt(i);
        return h;
    }

    public void into(ImageView view) {
        into(view, null);
    }

    public void into(ImageView view, ImageLoadListener listener) {
        this.listener = listener;
        if (view.getTag() instanceof ImageRequest) {
            WeakReference<BitmapLoadTask> old = ((ImageRequest) view.getTag()).taskRef;
            BitmapLoadTask oldTask = old != null ? old.get() : null;
            // When the view's tag holds an earlier request, that request's still-running task is
            // cancelled with interruption before this load starts.
            if (oldTask != null) oldTask.cancel(true);
        }
        Bitmap cached = MemoryCache.get(getCacheKey());
        if (cached != null) {
            // A memory hit is delivered synchronously and skips both the placeholder and the
            // background task.
            ResultDispatcher.deliver(this, view, cached, true, false);
            return;
        }
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        } else if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        viewRef = new WeakReference<>(view);
        new BitmapLoadTask(this, view).execute();
    }

    /** Loads on the calling thread; null when the image cannot be had. */
    public Bitmap getBitmap() {
        Object result = new BitmapLoadTask(this, null).doInBackground2(new Void[0]);
        return result instanceof Bitmap ? (Bitmap) result : null;
    }
}
