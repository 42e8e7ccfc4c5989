/*
 * Shows one layer filled from a url: a path ending in ".json" gets a LottieView, and anything else
 * gets a center-cropped ImageView. updateResource clears the old layer, cancels pending loads and
 * starts a LoadTask on the thread pool. The task reads and decodes the bytes off the main thread,
 * then on the main thread either reports a failure or hands the result to the layer's listener;
 * the image listener sets the bitmap and calls setLoadResFinished. mLoadingTasks is the shared
 * state: an update completes only when that set empties, and a later update or clear cancels and
 * forgets earlier tasks.
 */
package com.meizu.flyme.activeview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.meizu.flyme.activeview.elements.LottieView;
import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;
import com.meizu.flyme.activeview.listener.OnLayerAniListener;
import com.meizu.flyme.activeview.listener.OnUpdateListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * A banner view that shows a resource fetched from a url (http(s), file or content): a Lottie
 * animation (a ".json" resource) or an image. Each layer is loaded by a task whose listener puts
 * the result in place and reports the task with setLoadResFinished; when none is left, the
 * update listener hears of the success. Declares no anonymous classes: its numbered callbacks
 * are the ActiveView$N files beside it.
 */
public class ActiveView extends FrameLayout {
    /**
     * Every report this view makes uses UPDATE_TYPE_DOWNLOAD, paired with one of the two results
     * below.
     */
    public static final int UPDATE_TYPE_DOWNLOAD = 7;
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;

    /**
     * Package-visible so that LoadTask can open content streams with it.
     */
    Context mContext;
    /**
     * Tasks started by the current update that have not yet finished or failed; it is changed in
     * updateResource, cancelTasks, setLoadResFinished and the task's onPostExecute.
     */
    private final Set<AsyncTask> mLoadingTasks = new HashSet<>();
    private OnUpdateListener mUpdateListener;
    private OnLayerAniListener mLayerAniListener;
    private boolean mLayerAnimEnable;
    /**
     * Kept for the success report, which passes the url as its message.
     */
    private String mUrl;

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    public void setLayerAnimEnable(boolean enable) {
        mLayerAnimEnable = enable;
    }

    public void setLayerAnimListener(OnLayerAniListener listener) {
        mLayerAniListener = listener;
    }

    /** Drops what is shown and loads the resource at url. */
    public void updateResource(String url) {
        // Cancelling first means a slow earlier load cannot land in the new layer or complete this
        // update.
        cancelTasks();
        removeAllViews();
        mUrl = url;
        if (url == null || url.length() == 0) {
            // An empty url fails immediately and leaves the view with no children.
            onLoadFailed("empty url");
            return;
        }
        OnAsyncTaskListener listener;
        if (Uri.parse(url).getPath() != null && Uri.parse(url).getPath().endsWith(".json")) {
            LottieView lottieView = new LottieView(mContext);
            addView(lottieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener = new ActiveView$7(this, lottieView);
        } else {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener = new ImageLayerListener(imageView);
        }
        LoadTask task = new LoadTask(this, url, listener);
        mLoadingTasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Shows the image of the given resource in place of the loaded content. */
    public void setDefaultImage(int resId) {
        // Cancelling leaves the set empty, so no update report follows for the dropped load.
        cancelTasks();
        removeAllViews();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(resId);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Marks a loading task done; the last one completes the update. */
    void setLoadResFinished(AsyncTask task) {
        // Ignores a task that is no longer tracked, such as one dropped by a newer update, and
        // waits while others remain; only the call that empties the set continues.
        if (!mLoadingTasks.remove(task) || !mLoadingTasks.isEmpty()) {
            return;
        }
        if (mLayerAnimEnable && mLayerAniListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                // No per-layer animation values exist here, so each child is reported with null.
                mLayerAniListener.onUpdateLayerAniData(getChildAt(i), null);
            }
        }
        // Playback starts here only when the view is shown; otherwise nothing is started at this
        // point.
        if (isShowing()) {
            startAnimation();
        }
        if (mUpdateListener != null) {
            // On success the url, not a message, is passed as the third argument.
            mUpdateListener.onUpdateFinished(UPDATE_TYPE_DOWNLOAD, RESULT_SUCCESS, mUrl);
        }
    }

    /**
     * Leaves mLoadingTasks untouched; LoadTask removes itself before calling this.
     */
    void onLoadFailed(String msg) {
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateFinished(UPDATE_TYPE_DOWNLOAD, RESULT_FAILED, msg);
        }
    }

    public boolean isShowing() {
        // isShown is true only when this view and all its ancestors are visible and the view is
        // attached to a window.
        return isShown();
    }

    public void startAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LottieView) {
                ((LottieView) getChildAt(i)).playAnimation();
            }
        }
    }

    /** Puts every animation layer back to its first frame. */
    public void gotoAnimStart() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LottieView) {
                ((LottieView) getChildAt(i)).setProgress(0f);
            }
        }
    }

    public void stopAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LottieView) {
                ((LottieView) getChildAt(i)).cancelAnimation();
            }
        }
    }

    public void resumeAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LottieView) {
                ((LottieView) getChildAt(i)).resumeAnimation();
            }
        }
    }

    public void pauseAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LottieView) {
                ((LottieView) getChildAt(i)).pauseAnimation();
            }
        }
    }

    /** Lets go of the loaded images; the next update loads them again. */
    public void clearImageCache() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // LottieView is excluded because it is itself an ImageView subclass, and clearing its
            // drawable would drop the animation.
            if (child instanceof ImageView && !(child instanceof LottieView)) {
                ((ImageView) child).setImageDrawable(null);
            }
        }
    }

    /** Stops loading and animating and empties the view. */
    public void clear() {
        cancelTasks();
        stopAnimation();
        removeAllViews();
        // Dropping the listeners after cancelling means this view sends no reports to the host
        // until new listeners are set.
        mUpdateListener = null;
        mLayerAniListener = null;
    }

    private void cancelTasks() {
        for (AsyncTask task : mLoadingTasks) {
            // cancel(true) may interrupt the worker's read; a cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so it reports nothing.
            task.cancel(true);
        }
        mLoadingTasks.clear();
    }

    /** Puts a loaded image into its layer. */
    private class ImageLayerListener implements OnAsyncTaskListener {
        private final ImageView mImageView;

        ImageLayerListener(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onLoadFinished(AsyncTask task, Object result) {
            // LoadTask passes only non-null results, and for an image layer those are bitmaps.
            if (result instanceof Bitmap) {
                mImageView.setImageBitmap((Bitmap) result);
                setLoadResFinished(task);
            }
        }
    }

    /** Fetches a resource and decodes it as a Lottie composition (json) or a bitmap. */
    private static class LoadTask extends AsyncTask<Void, Void, Object> {
        private final ActiveView mView;
        private final String mUrl;
        private final OnAsyncTaskListener mListener;
        /**
         * Set in the background when a step fails, and read in onPostExecute as the failure
         * message.
         */
        private String mError;

        LoadTask(ActiveView view, String url, OnAsyncTaskListener listener) {
            mView = view;
            mUrl = url;
            mListener = listener;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                byte[] data = read(mView.mContext, mUrl);
                // Uses the same path test as updateResource, so the decoding matches the kind of
                // layer that was created.
                if (Uri.parse(mUrl).getPath() != null && Uri.parse(mUrl).getPath().endsWith(".json")) {
                    // The url serves as Lottie's cache key; getValue is null when parsing fails,
                    // which becomes a failure below.
                    Object composition = LottieCompositionFactory
                            .fromJsonStringSync(new String(data, StandardCharsets.UTF_8), mUrl).getValue();
                    if (composition == null) {
                        mError = "bad animation: " + mUrl;
                    }
                    return composition;
                }
                // decodeByteArray returns null for bytes in no known image format, which becomes a
                // "bad image" failure.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    mError = "bad image: " + mUrl;
                }
                return bitmap;
            } catch (IOException | RuntimeException e) {
                // RuntimeException is caught too, e.g. for a malformed url or a missing content
                // provider, so such faults become reported failures.
                mError = String.valueOf(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result == null) {
                // Removed here because no listener runs on failure; without this the set would
                // never empty.
                mView.mLoadingTasks.remove(this);
                mView.onLoadFailed(mError);
            } else {
                mListener.onLoadFinished(this, result);
            }
        }

        private static byte[] read(Context context, String url) throws IOException {
            InputStream in;
            HttpURLConnection conn = null;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                try {
                    // Any status other than 200, e.g. 204 or 404, fails the load with the code in
                    // the message.
                    if (conn.getResponseCode() != 200) {
                        throw new IOException("http " + conn.getResponseCode());
                    }
                    in = conn.getInputStream();
                } catch (IOException | RuntimeException e) {
                    // The connection is released here because the finally block below is not
                    // reached on this path.
                    conn.disconnect();
                    throw e;
                }
            } else {
                in = context.getContentResolver().openInputStream(Uri.parse(url));
                if (in == null) {
                    throw new IOException("cannot open " + url);
                }
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                // Reads to the end of the stream with no size limit, holding the whole resource in
                // memory.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
