/*
 * Static entry point: init must run first, storing the application context, drawable provider and
 * cache settings. Until then both load methods throw IllegalStateException. init also registers
 * activity lifecycle callbacks that forward resume, pause and destroy to CallbackRegistry as
 * states 1, 2 and 0. pauseRequests and resumeRequests forward to ResultDispatcher.
 */
package com.ixterio.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixterio.worker.listener.CallbackRegistry;

public final class ImageLoader2 {
    /**
     * Null until init runs; ensureInitialized tests this field.
     */
    private static Context appContext;
    /**
     * Stays null when init gets no config, which turns off the drawable path in BitmapLoadTask.
     */
    private static DrawableProvider config;

    static Context getAppContext() {
        return appContext;
    }

    public static ImageRequest load(Uri uri) {
        ensureInitialized();
        return new ImageRequest(uri);
    }

    public static ImageRequest load(String urlOrPath) {
        ensureInitialized();
        return new ImageRequest(urlOrPath);
    }

    /**
     * Only an Application accepts these callbacks; any other context returns without registering
     * anything.
     */
    private static void registerActivityCallbacks(Context context) {
        if (!(context instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // Each activity is its own key in CallbackRegistry: resumed 1, paused 2, destroyed 0.
            @Override
            public void onActivityResumed(Activity activity) {
                ImageLoader2.setLifecycleState(activity, 1);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ImageLoader2.setLifecycleState(activity, 2);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ImageLoader2.setLifecycleState(activity, 0);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * A null cfg still initializes, with an empty disk path and size 0, but skips all tuning. Each
     * call registers one more set of lifecycle callbacks.
     */
    public static void init(Context context, ImageConfig cfg) {
        // Keeps the application context rather than the passed context, which may be an activity.
        appContext = context instanceof Application ? context : context.getApplicationContext();
        config = cfg != null ? cfg.drawableProvider : null;
        registerActivityCallbacks(appContext);
        String diskPath = cfg != null ? cfg.cachePath : "";
        long diskSize = cfg != null ? cfg.cacheSize : 0;
        Initializer.getInstance().init(context, diskPath, diskSize);
        if (cfg == null) {
            return;
        }
        // Negative values keep the current limits, while 0 is applied as a size.
        if (cfg.memoryCacheSize >= 0) {
            MemoryPolicy.getInstance().setMaxSize(cfg.memoryCacheSize);
        }
        if (cfg.diskCacheSize >= 0) {
            DiskCache.getInstance().setMaxSize(cfg.diskCacheSize);
        }
        if (!TextUtils.isEmpty(cfg.diskCacheDir)) {
            DiskCache.getInstance().setDirectory(cfg.diskCacheDir);
        }
        // Unlike the sizes above, max age must be positive to be applied.
        if (cfg.diskCacheMaxAge > 0) {
            DiskCache.getInstance().setMaxAge(cfg.diskCacheMaxAge);
        }
        if (cfg.diskCacheStrategy != null) {
            DiskCache.getInstance().setStrategy(cfg.diskCacheStrategy);
        }
        if (cfg.defaultPlaceholder != null) {
            ImageRequest.defaultPlaceholder = cfg.defaultPlaceholder;
        }
    }

    /**
     * Public, so callers can report states for their own keys the same way the activity callbacks
     * do.
     */
    public static void setLifecycleState(Object key, int state) {
        CallbackRegistry.dispatchState(key, state);
    }

    static DrawableProvider getConfig() {
        return config;
    }

    public static void pauseRequests() {
        ResultDispatcher.pause();
    }

    public static void resumeRequests() {
        ResultDispatcher.resume();
    }

    private static void ensureInitialized() {
        if (appContext == null) {
            throw new IllegalStateException("Skate is not initialized.");
        }
    }
}
