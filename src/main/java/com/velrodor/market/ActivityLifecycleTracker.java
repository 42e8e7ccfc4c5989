/*
 * Tracks which activity is in the foreground for MarketSessionManager. It holds that activity only
 * weakly, so a finished activity can still be collected.
 */
package com.velrodor.market;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Keeps the resumed activity for the level-2 kick dialog, and shows a kick that came while none was shown. */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the check, so showKickedDialog can use this activity; while l2Active is set,
        // each resume shows the dialog.
        MarketSessionManager.topActivity = new WeakReference<>(activity);
        if (MarketSessionManager.l2Active) {
            MarketSessionManager.showKickedDialog();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is still the one stored, so a reference already
        // replaced by another activity's resume is kept.
        if (MarketSessionManager.topActivity != null && MarketSessionManager.topActivity.get() == activity) {
            MarketSessionManager.topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
