/*
 * Process-wide singleton registry of activities, held through weak references so an activity that
 * was never removed can still be garbage-collected. Activities enter with addActivity and leave
 * with removeActivity, and isRunning scans that list. A separate weak slot holds whichever
 * activity was last set as current. Every method is synchronized on the single instance.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open activities of the util code base's screens, and the one in front.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private WeakReference<Activity> mCurrent;

    public static AppManager getInstance() {
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Besides removing the given activity, this also prunes entries whose activity was
            // already collected.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** Whether an activity of this class is open and not finishing. */
    public synchronized boolean isRunning(Class<? extends Activity> clazz) {
        for (WeakReference<Activity> ref : mActivities) {
            Activity a = ref.get();
            // The class must match exactly, so an instance of a subclass of clazz does not count.
            if (a != null && a.getClass() == clazz && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void setCurrentActivity(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    public synchronized Activity getCurrentActivity() {
        // Null when nothing was ever set or the activity has been collected.
        return mCurrent == null ? null : mCurrent.get();
    }
}
