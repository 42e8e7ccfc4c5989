/*
 * One map from key to a list of activities, guarded by the instance lock. put adds an activity
 * without duplicating it, removeBykeyAndAct drops one and removes the key once its list is empty,
 * and get hands out a copy.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open creator screens, by the key of the page they show (several screens may show one key).
 */
public class ActivityStacksManager {
    private static final ActivityStacksManager sInstance = new ActivityStacksManager();
    private final Map<String, List<Activity>> mStacks = new HashMap<>();

    public static ActivityStacksManager getInstance() {
        return sInstance;
    }

    public synchronized void put(String key, Activity activity) {
        List<Activity> list = mStacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mStacks.put(key, list);
        }
        // The same activity put twice under one key is kept once.
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    public synchronized void removeBykeyAndAct(String key, Activity activity) {
        List<Activity> list = mStacks.get(key);
        if (list != null) {
            list.remove(activity);
            // Empty lists are removed, so the map holds only keys that still have an open screen.
            if (list.isEmpty()) {
                mStacks.remove(key);
            }
        }
    }

    public synchronized List<Activity> get(String key) {
        List<Activity> list = mStacks.get(key);
        // A copy lets callers iterate while other threads put or remove; an unknown key gives an
        // empty list, never null.
        return list == null ? new ArrayList<Activity>() : new ArrayList<>(list);
    }
}
