/*
 * Watches a path with a FileObserver and passes the path of any event whose path contains "trace"
 * to the handler given to setHandler, which must be set before events arrive.
 */
package com.beltezo.kinglogsdk.fileobserver;

import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;

class TraceFileObserver extends FileObserver {

    private Handler handler = null;

    TraceFileObserver(String path, int mask) {
        super(path, mask);
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(int event, String path) {
        if (!TextUtils.isEmpty(path) && path.contains("trace")) {
            // message code 156 carries the path of the trace file
            handler.obtainMessage(156, path).sendToTarget();
        }
    }
}
