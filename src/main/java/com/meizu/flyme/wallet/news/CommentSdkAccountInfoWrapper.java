/*
 * Process-wide account source for the comment SDK: the SDK reads token, uid, name and icon through
 * these listener methods and reports token errors back. Account data is pushed in by
 * updateCommentSdkAccountInfo or, when absent, loaded from the Flyme account the first time an
 * entry is needed; the token comes only from the push. One login tracker, held weakly, receives
 * token-error calls between startTrack and endTrack.
 */
package com.meizu.flyme.wallet.news;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.media.comment.AccountInfoListener;

import java.lang.ref.WeakReference;

/**
 * 评论SDK账号信息封装
 */
public class CommentSdkAccountInfoWrapper implements AccountInfoListener {

    public AccountEntry mAccountEntry;
    public String mTokenCache;
    private WeakReference<IAccountLoginTracker> mLoginTracker;

    private static volatile CommentSdkAccountInfoWrapper sInstance;

    private CommentSdkAccountInfoWrapper() {
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully constructed
     * instance.
     */
    public static CommentSdkAccountInfoWrapper getInstance() {
        if (sInstance == null) {
            synchronized (CommentSdkAccountInfoWrapper.class) {
                if (sInstance == null) {
                    sInstance = new CommentSdkAccountInfoWrapper();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getToken() {
        return getTokenCache();
    }

    @Override
    public long getUid() {
        AccountEntry entry = getAccountEntry();
        if (entry != null) {
            try {
                // A non-numeric or null userId returns 0, the same as no account.
                return Long.parseLong(entry.userId);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public String getName() {
        AccountEntry entry = getAccountEntry();
        if (entry != null) {
            return entry.nickName;
        }
        return null;
    }

    @Override
    public String getIcon() {
        AccountEntry entry = getAccountEntry();
        if (entry != null) {
            return entry.icon;
        }
        return null;
    }

    @Override
    public void onTokenError(boolean needLogin) {
        LogUtils.d("onTokenError:" + needLogin);
        // If no tracker is set or it was collected, the error is only logged.
        IAccountLoginTracker tracker = mLoginTracker != null ? mLoginTracker.get() : null;
        if (tracker != null) {
            tracker.requestLogin(needLogin);
        }
    }

    private AccountEntry getAccountEntry() {
        // Loaded once; the cached entry stays until updateCommentSdkAccountInfo replaces it, even
        // if the account later changes.
        if (mAccountEntry == null && AccountAssist.hasFlymeAccount(WalletApplication.getInstance())) {
            mAccountEntry = AccountAssist.getFlymeAccountInfo();
        }
        return mAccountEntry;
    }

    private String getTokenCache() {
        return mTokenCache;
    }

    void updateCommentSdkAccountInfo(AccountEntry entry, String token) {
        mAccountEntry = entry;
        mTokenCache = token;
    }

    void startTrack(IAccountLoginTracker tracker) {
        // Replaces any earlier tracker; only one is tracked at a time.
        mLoginTracker = new WeakReference<>(tracker);
        LogUtils.d("add account login tracker:" + tracker);
    }

    void endTrack(IAccountLoginTracker tracker) {
        if (mLoginTracker == null || mLoginTracker.get() == null) {
            return;
        }
        // Identity check, so a tracker that ends late cannot clear one that replaced it.
        if (mLoginTracker.get() == tracker) {
            mLoginTracker = null;
            LogUtils.d("remove account login tracker:" + tracker);
        }
    }

    /**
     * 账号登录 追踪接口
     */
    public interface IAccountLoginTracker {
        void requestLogin(boolean cancel);
    }

}
