/*
 * Serves as the one process-wide entry point of the comment SDK. init stores the application
 * context, account listener and config, sets up usage statistics, and asks a remote config loader
 * for an updated user-center page address. The screen-opening methods pack business type, subtype,
 * id, source and an optional extra Bundle under fixed keys, then start the comment, sub-comment or
 * publish activity, or hand off to a host callback when the config enables custom handling.
 * Listeners are kept per token in a shared map guarded by its own lock, and fetched script text is
 * cached after the first successful request. setupWeeX and the update loader need init or
 * updateApplication first, since mApplication and mContext stay null until then.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.creator.commons.SDKEngine;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.meizu.creator.commons.utils.CheckUpdate;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.model.CommentActivity;
import com.meizu.media.comment.model.PublishCommentActivity;
import com.meizu.media.comment.model.SubCommentActivity;
import com.meizu.media.comment.util.BundleUtils;
import com.meizu.media.comment.util.CommentSDKWeeXImageAdapter;
import com.meizu.media.comment.util.DLog;
import com.meizu.media.comment.util.EventUtil;
import com.meizu.media.comment.util.JsDataUtils;
import com.meizu.statsapp.v3.InitConfig;
import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.UsageStatsProxy3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentManager {
    private static final String TAG = "CommentManager";

    /**
     * Always the application context taken from mApplication, set in init and updateApplication,
     * so it does not hold on to any single activity.
     */
    private Context mContext;
    private AccountInfoListener mAccountInfoListener;
    /**
     * Starts as a default CommentConfig so the config-reading getters work before init; init
     * replaces it, or uses a new default when passed null.
     */
    private CommentConfig mCommentConfig = new CommentConfig();
    private Application mApplication;
    /**
     * Private sentinel key used in the listener map whenever a caller passes a null token, so all
     * token-less listeners share one list.
     */
    private Object mDefaultToken = new Object();
    /**
     * Maps each token to its own synchronized list of listeners; add and remove lock on this map
     * while they change it.
     */
    private Map<Object, List<CommentListener>> mCommentListeners = new HashMap<>();
    /**
     * Set once setupWeeX has initialized the engine, so later calls skip the second initialize.
     */
    private boolean mWeeXSetuped;
    /**
     * Address delivered by the remote config; while it is null or empty, getUserCenterUrl returns
     * the built-in default instead.
     */
    private String mUserCenterUrl;

    /**
     * Filled by the first successful requestJs; while it is empty, every getJs call starts a new
     * request.
     */
    private String mJs;
    private String mWebAdId;
    private JsHelperInfoListener mJsHelperListener;
    private JsExtendListener mJsExtendListener;
    private CommentPluginListener pluginListener;

    private OpenUserCenterCallback mOpenUserCenterCallback = null;
    private OpenSubCommentCallback mOpenSubCommentCallback = null;

    /**
     * Receives the "homepage" value requested in updateWeeXUrl; empty values are ignored, so the
     * previous or default address stays in effect.
     */
    private CheckUpdate.LoadListener mHomePageUrlUpdateListener = new CheckUpdate.LoadListener() {
        @Override
        public void onValue(String val) {
            if (!TextUtils.isEmpty(val)) {
                CommentManager.getInstance().setUserCenterUrl(val);
                Log.d(TAG, "comment sdk update address=" + val);
            }
        }
    };

    private CommentManager() {
    }

    /**
     * Holder idiom: the instance is created when Holder is first loaded, that is on the first
     * getInstance call, and the JVM runs that class initialization once.
     */
    private static class Holder {
        private final static CommentManager sHolder = new CommentManager();
    }

    public static CommentManager getInstance() {
        return Holder.sHolder;
    }

    /**
     * Delegates with no stats proxy, then creates a default statistics instance with location
     * reporting only if EventUtil has none yet, so a proxy set earlier is kept.
     */
    public void init(Application application, CommentConfig commentConfig, AccountInfoListener accountInfoListener) {
        init(application, commentConfig, accountInfoListener, null);

        if (EventUtil.getUsageStatsProxy3() == null) {
            EventUtil.init(application, PkgType.APP, new InitConfig().setReportLocation(true));
        }
    }

    /**
     * A null listener or config is replaced with a default; a null proxy leaves EventUtil
     * unchanged. The elapsed setup time is logged in milliseconds.
     */
    public void init(Application application, CommentConfig commentConfig, AccountInfoListener accountInfoListener, UsageStatsProxy3 usageStatsProxy3) {
        long start = System.currentTimeMillis();
        mApplication = application;
        mContext = mApplication.getApplicationContext();
        mAccountInfoListener = (accountInfoListener == null) ? new DefaultAccountListener() : accountInfoListener;
        mCommentConfig = (commentConfig == null) ? new CommentConfig() : commentConfig;

        if (usageStatsProxy3 != null) {
            EventUtil.setUsageStatsProxy3(usageStatsProxy3);
        }
        // Must follow the mContext assignment above, because the update loader may be initialized
        // with that context.
        updateWeeXUrl();
        long end = System.currentTimeMillis();
        Log.d(TAG, "CommentSDK SetupTime=" + (end - start));
    }

    public Context getContext() {
        return mContext;
    }

    // 该方法允许当前的配置环境变更时，替换对应的参数，包括context等
    public void updateApplication(Application application) {
        // Unlike init, this keeps the current config and listener; it only fills in the default
        // listener when none exists, so it can also run before init.
        mApplication = application;
        mContext = mApplication.getApplicationContext();
        if (mAccountInfoListener == null) {
            mAccountInfoListener = new DefaultAccountListener();
        }
    }

    public AccountInfoListener getAccountInfoListener() {
        return mAccountInfoListener;
    }

    // ----------------  跳转评论页面 包括 主评论页面和子评论页面，跳转发表评论页面
    // 打开主评论
    public void openCommentsActivity(Activity activity, int bsType, int bsSubType, String bsId, PageConfig commentConfig, PageConfig subCommentConfig) {
        // The source defaults to the business type.
        openCommentsActivity(activity, bsType, bsSubType, bsId, bsType, commentConfig, subCommentConfig);
    }

    // 打开主评论
    public void openCommentsActivity(Activity activity, int bsType, int bsSubType, String bsId, int source, PageConfig commentConfig, PageConfig subCommentConfig) {
        openCommentsActivity(activity, bsType, bsSubType, bsId, source, null, commentConfig, subCommentConfig);
    }

    /**
     * 打开主评论
     *
     * @param activity          Activity
     * @param bsType            业务类型
     * @param bsSubType         业务子类型
     * @param bsId              业务ID
     * @param source            来源
     * @param extra             附加的数据（附加的数据帮用户存储，内容自带，仅供存储使用，不供其他方使用)
     * @param commentConfig     配置参数
     * @param subCommentConfig  配置参数
     */
    public void openCommentsActivity(Activity activity, int bsType, int bsSubType, String bsId, int source, Bundle extra, PageConfig commentConfig, PageConfig subCommentConfig) {
        // Everything is nested in one bundle under the "comment_bundle" extra rather than set as
        // flat intent extras.
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", bsType);
        bundle.putInt("business_subtype", bsSubType);
        bundle.putString("business_id", bsId);
        bundle.putInt("source", source);
        bundle.putParcelable("comment_page_config", commentConfig);
        bundle.putParcelable("sub_comment_page_config", subCommentConfig);
        // An empty extra bundle is dropped, so the "extra_comment" key is absent rather than
        // holding an empty bundle.
        if (extra != null && extra.size() > 0) {
            bundle.putBundle("extra_comment", extra);
        }

        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("comment_bundle", bundle);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance of this activity already in the task
        // to the front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    // 打开子评论
    public void openSubCommentsActivity(Activity activity, int bsType, int bsSubType, String bsId, long commentId, PageConfig subCommentConfig) {
        // The source defaults to the business type.
        openSubCommentsActivity(activity, bsType, bsSubType, bsId, commentId, bsType, subCommentConfig);
    }

    // 打开子评论
    public void openSubCommentsActivity(Activity activity, int bsType, int bsSubType, String bsId, long commentId, int source, PageConfig subCommentConfig) {
        openSubCommentsActivity(activity, bsType, bsSubType, bsId, commentId, source, null, subCommentConfig);
    }

    /**
     * 打开子评论
     *
     * @param activity         Activity
     * @param bsType           业务类型
     * @param bsSubType        业务子类型
     * @param bsId             业务ID
     * @param commentId        主评论ID
     * @param source           来源
     * @param extra            附加的数据（附加的数据帮用户存储，内容自带，仅供存储使用，不供其他方使用)
     * @param subCommentConfig 子评论配置
     */
    public void openSubCommentsActivity(Activity activity, int bsType, int bsSubType, String bsId, long commentId, int source, Bundle extra, PageConfig subCommentConfig) {

        // 自己处理打开子评论
        if (mCommentConfig != null && mCommentConfig.isCustomOpenSubCommentActivity() && mOpenSubCommentCallback != null) {
            // The host callback is used only when the config flag is on and a callback is
            // registered; if either is missing, the built-in SubCommentActivity opens below.
            mOpenSubCommentCallback.openSubComment(activity, bsType, bsSubType, bsId, commentId, source,
                    extra, subCommentConfig);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("business_type", bsType);
        bundle.putInt("business_subtype", bsSubType);
        bundle.putString("business_id", bsId);
        // The main comment id goes under the plain key "id".
        bundle.putLong("id", commentId);
        bundle.putInt("source", source);
        bundle.putParcelable("sub_comment_page_config", subCommentConfig);
        if (extra != null && extra.size() > 0) {
            bundle.putBundle("extra_comment", extra);
        }
        Intent intent = new Intent(activity, SubCommentActivity.class);
        intent.putExtra("sub_comment_bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public void openPublishCommentActivity(Activity activity, int bsType, int bsSubType, String bsId, long materielId) {
        // The source defaults to the business type and no publish title or extra is passed.
        openPublishCommentActivity(activity, bsType, bsSubType, bsId, materielId, bsType, null);
    }

    public void openPublishCommentActivity(Activity activity, int bsType, int bsSubType, String bsId, long materielId, int source, String publishTitle) {
        openPublishCommentActivity(activity, bsType, bsSubType, bsId, materielId, source, publishTitle, null);
    }

    /**
     * 跳转发表评论页面
     *
     * @param activity     Activity
     * @param bsType       业务类型
     * @param bsSubType    业务子类型
     * @param bsId         业务ID
     * @param materielId   物料信息ID
     * @param source       来源
     * @param publishTitle 发表的标题
     * @param extra        附加的数据（附加的数据帮用户存储，内容自带，仅供存储使用，不供其他方使用)
     */
    public void openPublishCommentActivity(Activity activity, int bsType, int bsSubType, String bsId, long materielId, int source, String publishTitle, Bundle extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", bsType);
        bundle.putInt("business_subtype", bsSubType);
        bundle.putString("business_id", bsId);
        bundle.putLong("materiel_id", materielId);
        bundle.putInt("source", source);
        bundle.putString("publish_title", publishTitle);
        if (extra != null && extra.size() > 0) {
            bundle.putBundle("extra_comment", extra);
        }

        Intent intent = new Intent(activity, PublishCommentActivity.class);
        intent.putExtra("publish_comment_bundle", bundle);
        // No reorder flag is added here, unlike the two comment screens, and the bundle travels
        // under "publish_comment_bundle".
        activity.startActivity(intent);
    }


    public String createCommentActivityUri(int bsType, int bsSubType, String bsId, int source) {
        return createCommentActivityUri(bsType, bsSubType, bsId, source, null);
    }

    /**
     * 创建Uri
     *
     * @param bsType    业务类型
     * @param bsSubType 业务子类型
     * @param bsId      业务ID
     * @param source    来源
     * @param extra     附加的数据（附加的数据帮用户存储，内容自带，仅供存储使用，不供其他方使用)
     * @return String
     */
    public String createCommentActivityUri(int bsType, int bsSubType, String bsId, int source, Bundle extra) {
        // Builds the same keys the Bundle version uses as query parameters; for bsType 1,
        // bsSubType 0, bsId "abc" and source 1 the query is
        // business_type=1&business_subtype=0&business_id=abc&source=1.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("mzcommentsdk").authority("com.meizu.media.comment").path("comment");
        builder.appendQueryParameter("business_type", String.valueOf(bsType));
        builder.appendQueryParameter("business_subtype", String.valueOf(bsSubType));
        builder.appendQueryParameter("business_id", bsId);
        builder.appendQueryParameter("source", String.valueOf(source));

        // The extra Bundle is turned into JSON text and appended as one parameter, which
        // Uri.Builder encodes; when parse2Json yields null the parameter is left out.
        JSONObject jsExtra = BundleUtils.parse2Json(extra);
        if (jsExtra != null) {
            builder.appendQueryParameter("extra_comment", jsExtra.toString());
        }

        return builder.toString();
    }


    // ----------------  请求评论总数
    public interface CommentCountCallback {
        void onCommentCount(int total);
    }

    /**
     * Passes 0 as the fourth argument and returns the repository's handle. The total is reported
     * only for code 200 with non-null data and value; any other code, null data or an error
     * reports 0, so callers cannot tell zero comments from a failure.
     */
    public DataCall requestCommentCount(int bsType, int bsSubType, String bsId, final CommentCountCallback callback) {
        return DataRepository.getInstance().requestCommentCount(bsType, bsSubType, bsId, 0, new DataCallback<CommonEntity>() {
            @Override
            public void onSuccess(CommonEntity data, int code) {
                int total = 0;
                if (code == 200 && data != null && data.value != null) {
                    total = data.value.total;
                }

                if (callback != null) {
                    callback.onCommentCount(total);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onCommentCount(0);
                }
            }
        });
    }

    // ----------------  评论监听
    public boolean addCommentListener(CommentListener commentListener) {
        return addCommentListener(null, commentListener);
    }

    /**
     * A null token maps to the default list, and each token's list is created on first use. A
     * listener already in the list, by equals, is not added again and the method returns false.
     */
    public boolean addCommentListener(Object token, CommentListener commentListener) {
        synchronized (mCommentListeners) {
            token = (token == null) ? mDefaultToken : token;
            if (!mCommentListeners.containsKey(token)) {
                mCommentListeners.put(token, Collections.synchronizedList(new ArrayList<CommentListener>()));
            }

            List<CommentListener> listeners = mCommentListeners.get(token);
            if (!listeners.contains(commentListener)) {
                listeners.add(commentListener);
                return true;
            }
            return false;
        }
    }

    public boolean removeCommentListener(CommentListener commentListener) {
        return removeCommentListener(null, commentListener);
    }

    /**
     * Returns false when the token has no list or the listener is not in it; a list emptied here
     * stays in the map under its token.
     */
    public boolean removeCommentListener(Object token, CommentListener commentListener) {
        synchronized (mCommentListeners) {
            token = (token == null) ? mDefaultToken : token;
            if (mCommentListeners.containsKey(token)) {
                List<CommentListener> listeners = mCommentListeners.get(token);
                if (listeners != null && listeners.contains(commentListener)) {
                    listeners.remove(commentListener);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the map itself, the same object add and remove lock on, so callers iterating it
     * should hold that lock.
     */
    public Map<Object, List<CommentListener>> getAllCommentListeners() {

        return mCommentListeners;
    }

    /**
     * Reads without taking the map lock, and returns null for a token that never had a listener
     * added.
     */
    public List<CommentListener> getCommentListeners(Object token) {
        token = (token == null) ? mDefaultToken : token;
        return mCommentListeners.get(token);
    }

    // 评论切换夜间模式
    public void switchNightMode(boolean nightMode) {
        // The config is updated first so isNightMode reflects the change at once; the web view
        // script is pushed only when a JS helper listener is set.
        mCommentConfig.setNightMode(nightMode);
        if (mJsHelperListener != null) {
            mJsHelperListener.onInsertJsToWebView(JsDataUtils.buildCommentNightModeSwitchJs(nightMode));
        }
    }

    public void setCommentPluginListener(CommentPluginListener listener) {
        pluginListener = listener;
    }

    public CommentPluginListener getCommentPluginListener() {
        return pluginListener;
    }

    // 设置是否可以打开用户个人中心
    public void setCanOpenUserCenterActivity(boolean can) {
        mCommentConfig.setCanOpenUserCenterActivity(can);
    }

    // 是否可以打开用户个人中心
    public boolean isCanOpenUserCenterActivity() {
        return mCommentConfig.isCanOpenUserCenterActivity();
    }

    // ----------------------- 帐号
    // token不合法
    public void noticeTokenError(boolean illegal) {
        // Does nothing before init or updateApplication has set a listener; after that the default
        // listener simply ignores the call.
        if (mAccountInfoListener != null) {
            mAccountInfoListener.onTokenError(illegal);
        }
    }

    public void setJsHelperListener(JsHelperInfoListener listener) {
        mJsHelperListener = listener;
    }

    public JsHelperInfoListener getJsHelperListener() {
        return mJsHelperListener;
    }

    public void setJsExtendListener(JsExtendListener listener) {
        mJsExtendListener = listener;

    }

    public JsExtendListener getJsExtendListener() {
        return mJsExtendListener;
    }

    public void setWebAdId(String adId) {
        mWebAdId = adId;
    }

    public String getWebAdId() {
        return mWebAdId;
    }

    public void getJs(GetJsCallback getJsCallback) {
        // The callback may run on the calling thread, before this returns, when the script is
        // already cached.
        requestJs(getJsCallback);
    }

    public int getThemeColor() {
        return mCommentConfig.getThemeColor();
    }

    public int getThemeColorDay() {
        return mCommentConfig.getThemeColorDay();
    }

    public int getInputViewMaxCount() {
        return mCommentConfig.getInputMaxCount();
    }

    // 是否是夜间模式
    public boolean isNightMode() {
        return mCommentConfig.isNightMode();
    }

    private void requestJs(final GetJsCallback getJsCallback) {
        if (DLog.LOGED) DLog.d(TAG, "requestJs");
        // With cached text the callback runs at once; otherwise the repository's callback
        // delivers. Whatever onSuccess receives is cached, so empty data leads to a fresh request
        // next time.
        if (TextUtils.isEmpty(mJs)) {
            DataRepository.getInstance().requestJs(new DataCallback<String>() {
                @Override
                public void onSuccess(String data, int code) {
                    mJs = data;
                    if (getJsCallback != null) {
                        getJsCallback.onSuccess(mJs);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (getJsCallback != null) getJsCallback.onFail(errorCode);
                }
            });
        } else {
            if (getJsCallback != null) getJsCallback.onSuccess(mJs);
        }
    }

    /**
     * Fallback used when the host passes no account listener: no name, icon or token, uid 0, and
     * token errors are ignored.
     */
    private class DefaultAccountListener implements AccountInfoListener {
        @Override
        public void onTokenError(boolean illegal) {

        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public long getUid() {
            return 0;
        }

        @Override
        public String getToken() {
            return null;
        }
    }

    public String getUserCenterUrl() {
        // Returns the built-in default whenever the stored address is null or empty.
        if (!TextUtils.isEmpty(mUserCenterUrl)) return mUserCenterUrl;
        return "https://static.example/resources/mp/dist/homepage.js";//weex
    }

    public void setUserCenterUrl(String url) {
        mUserCenterUrl = url;
    }

    /**
     * Needs mApplication, so init or updateApplication must run first; the flag keeps initialize
     * to one call and registers the SDK image adapter.
     */
    public void setupWeeX() {
        if (!mWeeXSetuped) {
            CommentSDKWeeXImageAdapter cssWeeXIA = new CommentSDKWeeXImageAdapter();
            com.taobao.weex.InitConfig config = (new com.taobao.weex.InitConfig.Builder()).setImgAdapter(cssWeeXIA).build();
            SDKEngine.initialize(mApplication, config);
            mWeeXSetuped = true;
        }
    }


    private void initWeeXUrlUpdate() {
        // Initializes the loader only when no instance exists or it is not yet initialized, so
        // repeated updateWeeXUrl calls reuse the same loader.
        if (CheckUpdate.getInstance() == null || !CheckUpdate.getInstance().isInit()) {
            CheckUpdate.init(mContext, "https://config.example/api/weexconfig");
        }
    }

    public void updateWeeXUrl() {
        initWeeXUrlUpdate();
        if (CheckUpdate.getInstance() != null) {
           // The result arrives later through mHomePageUrlUpdateListener, which stores only
           // non-empty values.
           CheckUpdate.getInstance().getString("homepage", mHomePageUrlUpdateListener);
        }
    }

    public void openUserCenterActivity(Activity activity, long userId, String userName, int bsType, int bsSubType) {
        // This gate comes first, so when opening is disabled even a registered host callback is
        // not called.
        if (!mCommentConfig.isCanOpenUserCenterActivity()) {
            if (DLog.LOGED) DLog.d(TAG, "openUserCenterActivity isCanOpenUserCenterActivity false");
            return;
        }

        // 自己处理打开用户个人中心
        if (mCommentConfig != null && mCommentConfig.getCustomOpenUserCenter() && mOpenUserCenterCallback != null) {
            // Host handling requires both the config flag and a registered callback; otherwise the
            // built-in page opens below.
            mOpenUserCenterCallback.openUserCenter(activity, userId, userName, bsType, bsSubType);
            return;
        }
        try {
            Uri.Builder builder = new Uri.Builder();
            // The whole address is set with encodedPath, so it is taken as written and not encoded
            // again before the query is appended.
            builder.encodedPath(CommentManager.getInstance().getUserCenterUrl());
            builder.appendQueryParameter("userId", String.valueOf(userId));
            builder.appendQueryParameter("wxversion", "1.0");
            if (CommentManager.getInstance().isNightMode()) {
                builder.appendQueryParameter("theme", "dark");
            }
            // Types of 0 or less are left out; for bsType 3 and bsSubType 0 only bsType=3 is
            // added.
            if (bsType > 0) {
                builder.appendQueryParameter("bsType", String.valueOf(bsType));
            }
            if (bsSubType > 0) {
                builder.appendQueryParameter("bsSubType", String.valueOf(bsSubType));
            }
            // The nickname is appended after build(), so it always comes last, and is encoded
            // with Uri.encode. Example result:
            // <address>?userId=42&wxversion=1.0&theme=dark&bsType=3&nickname=Tom
            String url = builder.toString() + "&nickname=" + Uri.encode(userName);
            // The navigator receives one JSON object holding the page url, the calling app's
            // package as target, and a theme object.
            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
            params.put("url", url);
            params.put("target", activity.getPackageName());

            com.alibaba.fastjson.JSONObject themeColor = new com.alibaba.fastjson.JSONObject();
            // Immersion is always on; the dark background color is added only in night mode, and
            // day mode omits the key.
            themeColor.put("immersion", true);
            if (CommentManager.getInstance().isNightMode()) {
                themeColor.put("backgroundColor", "#201f26");
            }
            params.put("theme", themeColor);


            Intent intent = new Intent(activity, NavigatorActivity.class);
            // The parameters travel to NavigatorActivity as a single JSON string extra.
            intent.putExtra("extra_launcher_app_data", params.toJSONString());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 自己处理打开用户个人中心
    public void setOpenUserCenterCallback(OpenUserCenterCallback callback) {
        // Consulted only when opening the user center is allowed and the config's custom-open flag
        // is set.
        mOpenUserCenterCallback = callback;
    }

    // 自己处理打开子评论页面
    public void setOpenSubCommentCallback(OpenSubCommentCallback callback) {
        // Consulted only when the config's custom sub-comment flag is set; otherwise the built-in
        // screen opens.
        mOpenSubCommentCallback = callback;
    }

}
