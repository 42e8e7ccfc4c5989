package com.meizu.common.util;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the phone vendor's SearchAnimHelper: starts the search activity with a fade. */
public final class SearchAnimHelper {

    private SearchAnimHelper() {
    }

    public static void startSearchActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
