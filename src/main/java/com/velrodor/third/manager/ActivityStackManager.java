/*
 * Tracks open activities in a shared static stack with a cap, finishing the oldest once the cap is
 * reached before adding a new one. Removal finishes a given activity and drops it, and clearing
 * finishes every tracked activity then empties the stack. Each operation catches any exception and
 * only logs a failure message.
 */
package com.velrodor.third.manager;

import android.app.Activity;
import android.util.Log;

import java.util.Iterator;
import java.util.Stack;

/**
 * 最多保留 maxSize 个 Activity，超出时结束最早加入的一个
 */
public class ActivityStackManager {
    /**
     * Index 0 holds the earliest-pushed activity, the top the latest.
     */
    private static Stack<Activity> activities = new Stack<>();
    private static int maxSize = 5;

    public static void pushActivity(Activity activity) {
        try {
            // With maxSize 5 and five tracked, a sixth push removes and finishes index 0, so the
            // size returns to 5 after the push.
            if (activities.size() >= maxSize) {
                Activity last = activities.remove(0);
                if (!last.isFinishing()) {
                    last.finish();
                }
            }
            activities.push(activity);
            Log.d("UPActivityManager", "AddActivity:" + activity + " Total ActivityStack num:" + activities.size());
        } catch (Exception e) {
            Log.e("UPActivityManager", "AddActivity Fail.");
        }
    }

    public static void removeActivity(Activity activity) {
        // A null argument is ignored.
        if (!(activity != null)) {
            return;
        }
        try {
            // Removal is by equality; an activity not in the stack is still finished.
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
            Log.d("UPActivityManager", "FinishActivity:" + activity);
        } catch (Exception e) {
            Log.e("UPActivityManager", "FinishActivity Fail.");
        }

    }

    public static void clearActivities() {
        try {
            Iterator<Activity> iterator = null;
            Activity activity = null;
            Log.d("UPActivityManager", "clearActivitys size:" + activities.size());
            // Finishing happens inside the loop and the stack is emptied only afterwards, so the
            // walk never changes the collection.
            for (iterator = activities.iterator(); iterator.hasNext(); ) {
                activity = iterator.next();
                if (activity != null) {
                    activity.finish();
                    Log.d("UPActivityManager", "FinishActivity:" + activity);
                }
            }
            activities.clear();
        } catch (Exception e) {
            Log.e("UPActivityManager", "ClearActivitys Fail.");
        }
    }
}
