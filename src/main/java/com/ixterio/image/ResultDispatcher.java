/*
 * Keeps a static pause flag and a queue of view-bound results. deliver either queues a result
 * while paused or applies it, and resume replays the queue in arrival order.
 */
package com.ixterio.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a finished load in its view (the bitmap, or the error image) and tells the request's listener.
 * While paused, results wait and are shown on resume.
 */
final class ResultDispatcher {
    private static boolean paused;
    private static final List<Object[]> pending = new ArrayList<>();

    private ResultDispatcher() {
    }

    static void pause() {
        paused = true;
    }

    static void resume() {
        paused = false;
        // The queue is copied and cleared before replay, so the loop reads a snapshot. The fifth
        // deliver argument is not stored and is replayed as false.
        List<Object[]> copy = new ArrayList<>(pending);
        pending.clear();
        for (Object[] p : copy) {
            deliver((ImageRequest) p[0], (ImageView) p[1], p[2], (Boolean) p[3], false);
        }
    }

    static void deliver(ImageRequest request, ImageView view, Object result, boolean fromMemory, boolean unused) {
        // Only view-bound results wait; a result with no view goes straight to its listener.
        if (paused && view != null) {
            pending.add(new Object[]{request, view, result, fromMemory});
            return;
        }
        Bitmap bitmap = result instanceof Bitmap ? (Bitmap) result : null;
        if (request.listener != null && request.listener.onLoaded(bitmap)) {
            return;
        }
        if (view == null) {
            return;
        }
        // The order is: a bitmap, then a Drawable result, then the request's error drawable, then
        // its error resource. With none of these, the view keeps what it already shows.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (result instanceof Drawable) {
            view.setImageDrawable((Drawable) result);
        } else if (request.errorImage != null) {
            view.setImageDrawable(request.errorImage);
        } else if (request.errorResId != 0) {
            view.setImageResource(request.errorResId);
        }
    }
}
