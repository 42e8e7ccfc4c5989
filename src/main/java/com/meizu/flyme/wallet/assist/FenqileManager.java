/*
 * Keeps one process-wide instance built from the application context on the first getInstance
 * call, with later contexts ignored. init is guarded by hasInited, so only the first call sets the
 * flag and every later call returns at once.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;

public class FenqileManager {
    private static final String BASE_REDIRECT_URL = "https://loan.vendor.example/oauth/third/callback/fenqile";

    private static final String AGENT = "YOUR_AGENT_ID";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CHANNEL = "YOUR_CHANNEL";
    private static final String BTN_COLOR = "3B9BFF";

    private Context mContext;
    private boolean hasInited = false;

    private static FenqileManager sInstance;

    private FenqileManager(Context context) {
        mContext = context;
    }

    public static FenqileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FenqileManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void init() {
        if (hasInited) {
            return;
        }
        hasInited = true;
    }
}
