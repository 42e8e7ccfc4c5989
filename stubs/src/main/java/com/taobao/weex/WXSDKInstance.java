/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * An instance holds its page's settings and lifecycle; render() has no engine, so it tells the
 * render listener onException("-1", …) on the main thread.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ERR_NO_ENGINE = "-1";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private String mAppId;
    private String mBundleUrl;
    private boolean mTrackComponent;
    private boolean mDestroyed;
    private String mMeizuAppInfo;
    private String mMeizuAppPkgName;
    private final WXPerformance mPerformance = new WXPerformance();

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.getAndIncrement());
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public RenderContainer getRenderContainer() {
        return mRenderContainer;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public void setTrackComponent(boolean track) {
        mTrackComponent = track;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        InitConfig config = WXSDKEngine.getConfig();
        return config == null ? null : config.getImgAdapter();
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        reportNoEngine("no JS engine to render " + (pageName == null ? "page" : pageName));
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        setBundleUrl(url);
        reportNoEngine("no JS engine to render " + url);
    }

    private void reportNoEngine(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (!mDestroyed && listener != null) {
                    listener.onException(WXSDKInstance.this, ERR_NO_ENGINE, msg);
                }
            }
        });
    }

    /**
     * Sends an event to the page (fireGlobalEventCallback: to all of it); with no page running
     * nobody receives it.
     */
    public void fireEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
    }

    /**
     * Whether the page handled the back key; no page runs, so it never does.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /**
     * The vendor build's hand-over of the running mini-app's info JSON and package to the page.
     */
    public void setMeizuAppInfo(String appInfo) {
        mMeizuAppInfo = appInfo;
    }

    public String getMeizuAppInfo() {
        return mMeizuAppInfo;
    }

    public void setMeizuAppPkgName(String pkgName) {
        mMeizuAppPkgName = pkgName;
    }

    public String getMeizuAppPkgName() {
        return mMeizuAppPkgName;
    }

    public boolean onBackPressedEvent() {
        return false;
    }

    public boolean onBackPressed() {
        return onBackPressedEvent();
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        mRenderListener = null;
        WXSDKManager.getInstance().remove(this);
    }

    public boolean isDestroy() {
        return mDestroyed;
    }
}
