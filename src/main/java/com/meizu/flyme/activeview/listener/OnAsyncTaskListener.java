package com.meizu.flyme.activeview.listener;

import android.os.AsyncTask;

/**
 * Receives what a resource-loading task of ActiveView produced.
 */
public interface OnAsyncTaskListener {
    void onLoadFinished(AsyncTask task, Object result);
}
