// Stand-in for the pull-to-refresh library's cn.tkrefreshlayout.utils.SafeHandler (not served by any registry).
package cn.tkrefreshlayout.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread Handler that holds its callback weakly, so a pending message keeps no view alive. */
public class SafeHandler extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
