/* Stand-in for the Baidu content-feed (CPU) SDK (closed, not served): no content service is reached. A load answers
   on the main thread: an error without an app id, else "no ad". */
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeCPUManager {
    static final int NO_APP_ID = 1010;
    static final int NO_AD = 1040;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);

        void onNoAd(String msg, int errorCode);
    }

    private final String appSid;
    private final CPUAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        this.appSid = appSid;
        this.listener = listener;
    }

    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        main.post(() -> {
            if (appSid == null || appSid.isEmpty()) {
                listener.onAdError("appsid is empty", NO_APP_ID);
            } else {
                listener.onNoAd("no ad", NO_AD);
            }
        });
    }
}
