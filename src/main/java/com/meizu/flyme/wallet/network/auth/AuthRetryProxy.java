/*
 * Volley retry policy that treats an authorization failure differently from other errors. On
 * AuthFailureError it asks the AuthLoader to reload the token once and lets Volley resend without
 * counting a retry; a second auth failure, or a failed reload, ends the request. Other errors
 * count against mMaxNumRetries and grow the timeout by the backoff multiplier.
 */
package com.meizu.flyme.wallet.network.auth;

import com.android.volley.AuthFailureError;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * 适用于支持授权变更的请求
 */
public class AuthRetryProxy implements RetryPolicy {

    /** 默认超时时长 */
    private static final int DEFAULT_TIMEOUT_MS = 20000;

    /** 默认最大重试请求次数 */
    private static final int DEFAULT_MAX_RETRIES = 0;

    /** 默认重试超时时长递增倍数 */
    private static final int DEFAULT_BACKOFF_MULT = 0;

    /** 当前超时时长 */
    private int mCurrentTimeoutMs;

    /** 当前请求次数（默认第一次请求不算重试） */
    private int mCurrentRetryCount;

    /** 最大重试请求次数 */
    private final int mMaxNumRetries;

    /** 重试超时时长递增倍数 */
    private final float mBackoffMultiplier;

    /** 已进行过授权重试，防止存在不支持的请求重复授权以致死循环 */
    private boolean mHadOAuthRetry = false;

    /** token加载 Loader */
    private AuthLoader mTokenLoader;

    public AuthRetryProxy(AuthLoader tokenLoader) {
        // With these defaults (20000 ms, zero retries and a multiplier of 0), the only retry that
        // can happen is the single token reload.
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT, tokenLoader);
    }

    public AuthRetryProxy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier,
                          AuthLoader tokenLoader) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
        mTokenLoader = tokenLoader;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (error instanceof AuthFailureError) {
            /* token过期或失效，更新之后仍然会引起token过期或失效? */
            if (mHadOAuthRetry) {
                /* 上次已进行过授权重试则不再重试，否则可能会导致死循环（该请求可能不支持重新授权） */
                throw error;
            }

            mHadOAuthRetry = true;

            if (!mTokenLoader.reLoadToken()) {
                /* token被清理，继续无意义 */
                throw error;
            }

            /* 重新授权（无论网络/服务异常/超时/中断）仍视为第一次请求，因此不再继续递增 */
        } else {
            mCurrentRetryCount++;
            // The compound assignment truncates the result back to int. For example, 20000 ms with
            // a multiplier of 1.5 becomes 50000, while with the default multiplier of 0 it stays
            // 20000.
            mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
            if (!hasAttemptRemaining()) {
                throw error;
            }
        }
    }

    protected boolean hasAttemptRemaining() {
        // With mMaxNumRetries at 0, the first non-auth error raises the count to 1, which fails
        // this check and rethrows the error.
        return mCurrentRetryCount <= mMaxNumRetries;
    }
}
