package com.meizu.flyme.wallet.assist;

import com.meizu.flyme.wallet.utils.LogUtils;

public class TokenCacheHelper {
    /** the time stamp for requesting token */
    private static long lastReqTimeStamp;

    /** token valid duration, also cache duration */
    private static final int TOKEN_VALID_DURATION = 60 * 1000;//60s

    /**
     * check whether cache is still valid
     * @return Boolean
     * */
    static boolean isTokenCacheValid() {
        // Valid for under 60 s after the last update: updated at t, it is valid through t + 59999
        // ms. A reset to 0 makes this false.
        long duration = System.currentTimeMillis() - lastReqTimeStamp;
        return duration < TOKEN_VALID_DURATION;
    }

    public static void resetTokenCacheState() {
        LogUtils.d("reset token cache state");
        lastReqTimeStamp = 0L;
    }

    /** update cache state for token */
    static void updateTokenCacheState() {
        LogUtils.d("update token cache state");
        lastReqTimeStamp = System.currentTimeMillis();
    }
}
