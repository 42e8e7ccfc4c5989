/*
 * Keeps an ordered list of callbacks and passes the host's resume, pause and destroy events to
 * them in insertion order. add rejects null and entries already present, so each registered
 * callback gets each event once. recycle sends onDestroy to every callback and then empties the
 * list, after which new callbacks can be added again.
 */
package com.meizu.flyme.wallet.widget;

import java.util.ArrayList;

public class ViewLifecycleMgr {

    private ArrayList<ViewLifecycleCallback> mCallbacks = new ArrayList<ViewLifecycleCallback>();

    public void resume() {
        for (ViewLifecycleCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onResume();
            }
        }
    }

    public void pause() {
        for (ViewLifecycleCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    public void add(ViewLifecycleCallback callback) {
        // contains uses equals, so a callback equal to one already registered is not added a
        // second time.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void remove(ViewLifecycleCallback callback) {
        mCallbacks.remove(callback);
    }

    public void recycle() {
        for (ViewLifecycleCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onDestroy();
            }
        }
        // The list is cleared after the loop rather than inside it, because changing the list
        // during the for-each would make its iterator throw.
        mCallbacks.clear();
    }

    public interface ViewLifecycleCallback {
        void onResume();

        void onPause();

        void onDestroy();
    }
}
