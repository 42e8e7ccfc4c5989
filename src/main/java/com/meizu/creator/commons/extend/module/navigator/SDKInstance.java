/*
 * Renders a page from either a template string or a URL whose JS bundle comes from a disk cache or
 * a ModelDataManager request. Both paths end in startRender, which records the URL as the bundle
 * URL and in the options before calling render. registerRenderListener keeps the listener. For an
 * IRenderListener it also triggers startRender, now or once the JS framework is ready, and fetch
 * errors are reported to the kept listener. After onActivityDestroy clears the context and
 * listener, pending callbacks do nothing.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.model.ModelCallback;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.utils.AndroidUtil;
import com.meizu.creator.commons.utils.cache.DiskCacheManager;
import com.meizu.logger.Logger;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * WXSDKInstance that fetches JS bundles over the network, may cache them on disk, and starts
 * rendering only once the JS framework is ready.
 */
public class SDKInstance extends WXSDKInstance {
    private static final String TAG = SDKInstance.class.getSimpleName();
    /**
     * Disk cache named "creator". Bundles are stored under their URL without its query part.
     */
    private DiskCacheManager mDiskCacheManager;
    /**
     * Written by getCacheFromHttp and read later by the fetch callback, so it always holds the key
     * of the most recent cache lookup.
     */
    private String mCacheKey;
    /**
     * Starts true and is switched off only for debuggable builds in the constructors.
     */
    private boolean isUseCache = true;
    /**
     * Nulled by onActivityDestroy. getCacheFromHttp and both fetch callbacks test it before using
     * it.
     */
    private Context mContext;
    /**
     * Kept here as well as in the superclass so the fetch callbacks can call onException and the
     * ready callback can call startRender.
     */
    private IWXRenderListener mIWXRenderListener;

    public SDKInstance(Context context) {
        super(context);
        mContext = context;
        // The cache is built on the application context rather than on the context passed in.
        mDiskCacheManager = new DiskCacheManager(mContext.getApplicationContext(), "creator");
        // Debuggable builds skip the disk cache, so every load fetches the bundle again.
        if (AndroidUtil.isApkDebugable(getContext())) {
            isUseCache = false;
        }
    }

    public SDKInstance(Context context, String appId) {
        super(context);
        mContext = context;
        mDiskCacheManager = new DiskCacheManager(mContext.getApplicationContext(), "creator");
        if (AndroidUtil.isApkDebugable(getContext())) {
            isUseCache = false;
        }
    }
    @Override
    public void registerRenderListener(IWXRenderListener listener) {
        // The superclass registration runs first, so the listener is already registered if
        // startRender is called synchronously below.
        super.registerRenderListener(listener);
        mIWXRenderListener = listener;
        // Only IRenderListener gets startRender. It is called immediately when the engine is
        // initialized, otherwise from onJsFrameworkReady.
        if (mIWXRenderListener instanceof IRenderListener){
            Logger.i("isInitFramework", "registerRenderListener isInitialized() " + WXSDKEngine.isInitialized());
            if (WXSDKEngine.isInitialized()) {
                ((IRenderListener) mIWXRenderListener).startRender();
            } else {
                // start rendering once the JS framework is ready
                WXSDKManager.getInstance().registerStatisticsListener(new IWXStatisticsListener() {
                    @Override
                    public void onHttpFinish() {
                    }

                    @Override
                    public void onSDKEngineInitialize() {
                    }

                    @Override
                    public void onException(String s, String s3, String s1) {

                    }

                    @Override
                    public void onFirstView() {

                    }

                    @Override
                    public void onFirstScreen() {

                    }

                    @Override
                    public void onHeadersReceived() {
                    }

                    @Override
                    public void onHttpStart() {
                    }

                    @Override
                    public void onJsFrameworkReady() {
                        // Tests the field again rather than the captured argument, because a later
                        // registration may replace it or onActivityDestroy may clear it before the
                        // framework becomes ready.
                        if (mIWXRenderListener instanceof IRenderListener) {
                            ((IRenderListener) mIWXRenderListener).startRender();
                        }
                    }

                    @Override
                    public void onJsFrameworkStart() {
                    }

                });
            }
        }
    }
    /**
     * Renders the supplied template directly, with no cache lookup or network request. An empty
     * app id is set to the URL.
     */
    public void renderByTemplate(String url, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy renderStrategy) {
        if (TextUtils.isEmpty(getAppId())) {
            setAppId(url);
        }
        setTrackComponent(true);
        // The package name serves as the render identifier on every path.
        startRender(url,mContext.getPackageName(), template,options,jsonInitData,renderStrategy);
    }

    /**
     * With a non-empty url, a null options map is replaced by a new one, and a caller's map is
     * changed in place to gain "bundleUrl". With an empty url, neither the bundle URL nor the
     * options are touched.
     */
    private void startRender(String url,String identifier,String template,Map<String, Object> options,String jsonInitData,WXRenderStrategy renderStrategy){
        if (!TextUtils.isEmpty(url)) {
            setBundleUrl(url);
            if (options == null) {
                options = new HashMap<>();
            }
            options.put("bundleUrl", url);
        }
        render(identifier, template, options, jsonInitData, renderStrategy);
    }
    public void renderByUrl(final String url, final Map<String, Object> options, final String jsonInitData, final WXRenderStrategy renderStrategy) {
        Logger.i(TAG, "renderByUrl " + url);
        if (TextUtils.isEmpty(getAppId())) {
            setAppId(url);
        }
        setTrackComponent(true);

        // A URL without a scheme is rebuilt with "http" and passed back in once. The second call
        // finds a scheme and takes the branch below. The app id was already set from the original
        // URL, so the second call keeps it.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(scheme)) {
            builder.scheme("http");
            renderByUrl(builder.build().toString(), options, jsonInitData, renderStrategy);
            return;
        }
        // Only wx, http and https URLs load. Any other scheme returns without rendering or
        // notifying the listener.
        if (TextUtils.equals("wx", scheme)
                || TextUtils.equals("http", scheme)
                || TextUtils.equals("https", scheme)) {
            /**
             * 如果是以wx、http或https为开头的链接，则读取磁盘缓存或发起请求获取js bundle
             */
            if(!isUseCache){
                // With caching off, every load goes to the network and the cache is never read or
                // written.
                onRequestJsBundle(url, options,renderStrategy);
            }else {
                // A cached bundle is used only if DataManager knows its MD5 as a bundle key;
                // otherwise it is fetched again. This call also sets mCacheKey, which the fetch
                // callback uses when writing the cache.
                String jsBundle = getCacheFromHttp(url);
                Logger.i(TAG,"jsBundleTem2:" + jsBundle);
                if (!TextUtils.isEmpty(jsBundle) && DataManager.getInstance().isExistByJsBundleKey(MD5Util.getMD5String(jsBundle))) {
                    startRender(url,mContext.getPackageName(),jsBundle,options,null,renderStrategy);
                    return;
                }
                onRequestJsBundle(url, options,renderStrategy);
            }

        }
    }

    /**
     * The bundle is requested asynchronously. Results arrive in onFinish or onError, and either
     * may run after the activity is gone.
     */
    private void onRequestJsBundle(final  String url, final  Map<String, Object> options,final WXRenderStrategy renderStrategy) {
        ModelDataManager requestData = new ModelDataManager(mContext);
        requestData.onRequestJsBundle(url, new ModelCallback() {
            @Override
            public void onFinish(ModelData data) {
                try {
                    // A non-zero result triggers neither a render nor a listener callback.
                    if (data.result == 0) {
                        // mContext is checked because the callback can arrive after
                        // onActivityDestroy has cleared it.
                        if(data.data != null && mContext != null) {
                            // A non-String payload throws ClassCastException here, which the catch
                            // below prints. No listener is told.
                            String jsBundleTemp = (String) data.data;
                            // Renders before writing the cache, so display does not wait on the
                            // disk write.
                            startRender(url,mContext.getPackageName(),jsBundleTemp,options,null,renderStrategy);
                            if(isUseCache){
                                // Uses the key set by the getCacheFromHttp call that ran just
                                // before this request in renderByUrl.
                                mDiskCacheManager.put(mCacheKey, jsBundleTemp);
                            }
                        }else{
                            if(mIWXRenderListener != null && mContext != null){
                                mIWXRenderListener.onException(SDKInstance.this,"900","data error");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions thrown from startRender or the cache write are printed and not
                    // passed on to the listener.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                try {
                    Logger.i(TAG, "errorcode " + errorcode + " errorMsg : " + errorMsg);
                    if(mIWXRenderListener != null && mContext != null){
                        // The numeric error code is passed to the listener as its string form.
                        mIWXRenderListener.onException(SDKInstance.this,String.valueOf(errorcode),errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Removing the query makes a URL ending in a.js?v=2 share a cache entry with the same URL
     * ending in a.js.
     */
    private String getCacheFromHttp(String url) {
        // After destroy this returns an empty string and mCacheKey is not updated. renderByUrl
        // then requests the bundle, but the callback skips rendering because mContext is null.
        if (mContext == null) {
            return "";
        } else {
            mCacheKey = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            return mDiskCacheManager.getString(mCacheKey);
        }
    }
    /**
     * Clearing these turns late fetch callbacks into no-ops, since they check both for null.
     */
    @Override
    public void onActivityDestroy() {
        // The superclass teardown runs before the fields are cleared.
        super.onActivityDestroy();
        mContext =null;
        mIWXRenderListener =null;
    }
}
