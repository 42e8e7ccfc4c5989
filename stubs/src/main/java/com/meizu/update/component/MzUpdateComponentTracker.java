// Stand-in for the vendor app-update SDK: tracks the screens that show update state (nothing to track without the update service).
package com.meizu.update.component;

import android.app.Activity;

public class MzUpdateComponentTracker {
    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
