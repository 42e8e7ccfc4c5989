package com.meizu.creator.commons.extend.module.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives a creator activity's results and its end, for the modules of its page. Nothing in this
 * code subscribes to them, so both are only noted.
 */
public class LifecycleManager {
    private Activity mActivity;

    public LifecycleManager(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        mActivity = null;
    }
}
