/*
 * Fetches the comment SDK script and caches it for the process. loadCommentSdkJs answers at once
 * from the cache, or else stores the callback weakly and asks CommentManager for the script.
 * onSuccess caches the script and forwards it; onFail forwards null. Only the latest pending
 * callback is kept, so a second load before the first completes replaces the earlier callback.
 */
package com.meizu.flyme.wallet.news;

import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.GetJsCallback;

import java.lang.ref.WeakReference;

/**
 * 评论SDK JS加载与缓存
 */
public class CommentSdkJsLoader implements GetJsCallback {

    private WeakReference<IJsLoadCallback> mLoadCallback;
    private String mCommentSdkJs;

    private static volatile CommentSdkJsLoader sInstance;

    public static CommentSdkJsLoader getInstance() {
        if (sInstance == null) {
            synchronized (CommentSdkJsLoader.class) {
                if (sInstance == null) {
                    sInstance = new CommentSdkJsLoader();
                }
            }
        }
        return sInstance;
    }

    private CommentSdkJsLoader() {

    }

    void loadCommentSdkJs(IJsLoadCallback callback) {
        // An empty cache counts as missing, so a failed or blank fetch is retried on the next
        // load.
        if (!TextUtils.isEmpty(mCommentSdkJs)) {
            callback.onLoad(mCommentSdkJs);
        } else {
            mLoadCallback = new WeakReference<>(callback);
            CommentManager.getInstance().getJs(this);
        }
    }

    String getJsCache() {
        return mCommentSdkJs;
    }

    @Override
    public void onSuccess(String js) {
        LogUtils.d("get comment js success");
        mCommentSdkJs = js;
        callbackResult(mCommentSdkJs);
    }

    @Override
    public void onFail(int code) {
        LogUtils.e("GetJsCallback onFail:" + code);
        callbackResult(null);
    }

    private void callbackResult(String js) {
        IJsLoadCallback callback = mLoadCallback != null ? mLoadCallback.get() : null;
        if (callback != null) {
            callback.onLoad(js);
            // Cleared after delivery so a later SDK callback cannot reach it twice; a collected
            // callback stays referenced until the next load.
            mLoadCallback = null;
        }
    }

    interface IJsLoadCallback {
        void onLoad(String js);
    }

}
