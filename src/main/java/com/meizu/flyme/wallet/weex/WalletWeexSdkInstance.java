/*
 * Wraps a single SDKInstance for a host screen. The constructor runs
 * WalletCommentSdkManager.checkAndInit before any SDKInstance is built. onCreate may be called
 * repeatedly: each call destroys the old instance, empties the container, and attaches a new
 * RenderContainer and SDKInstance with a listener wrapper. The lifecycle methods forward to the
 * current instance and do nothing when none exists, so calls made before onCreate or after
 * onDestroy are ignored. SDK render events reach the host through IWalletWeexRenderListener, which
 * is held weakly.
 */
package com.meizu.flyme.wallet.weex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.creator.commons.extend.module.navigator.IRenderListener;
import com.meizu.creator.commons.extend.module.navigator.SDKInstance;
import com.meizu.flyme.wallet.news.WalletCommentSdkManager;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.ref.WeakReference;

public class WalletWeexSdkInstance {

    private static final String TAG = "WalletWeexSdkInstance";

    private IWalletWeexRenderListener mListener;
    /**
     * Null before the first onCreate and after destroyInstance; every forwarding method checks for
     * null first.
     */
    private SDKInstance mInstance;


    public WalletWeexSdkInstance(IWalletWeexRenderListener listener) {
        WalletCommentSdkManager.checkAndInit();
        mListener = listener;
    }

    public void onCreate(Context context, ViewGroup container) {
        logDebug("onCreate");

        // 可能存在多次
        destroyInstance();

        // Clearing the container removes the previous RenderContainer, so only the newest one is
        // ever attached.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        RenderContainer renderContainer = new RenderContainer(context);
        container.addView(renderContainer);

        mInstance = new SDKInstance(context);
        mInstance.setRenderContainer(renderContainer);
        //注册渲染监听事件
        mInstance.registerRenderListener(new RenderListenerWrapper(mListener));
    }

    public void onStart() {
        logDebug("onStart");
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    public void onResume() {
        logDebug("onResume");
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    public void onPause() {
        logDebug("onPause");
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    public void onStop() {
        logDebug("onStop");
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    public void onDestroy() {
        logDebug("onDestroy");
        destroyInstance();
    }

    /**
     * 如果内部可以处理，则返回true；
     * 如果是外部处理，则返回false；
     *
     * @return boolean
     */
    public boolean onBackPressed() {
        // Equivalent to mInstance != null && mInstance.onBackPressed(). For example, no instance
        // yields false, and an instance that handled the press yields true.
        return !(mInstance == null
                || !mInstance.onBackPressed());
    }

    public void renderUrl(String url) {
        if (mInstance != null) {
            // Nothing happens if onCreate has not run or the instance has been destroyed. The page
            // is rendered with the APPEND_ONCE strategy.
            mInstance.renderByUrl(url, null, null, WXRenderStrategy.APPEND_ONCE);
        }
    }

    private void destroyInstance() {
        if (mInstance != null) {
            // 释放过程可能出现异常
            try {
                logDebug("destroy SDKInstance...");
                mInstance.onActivityDestroy();
            } catch (Exception e) {
                logError("destroy SDKInstance exception:" + e.getMessage());
                e.printStackTrace();
            }

            mInstance = null;
        }
    }

    public interface IWalletWeexRenderListener {
        void onRenderStart();

        void onRenderSuccess();

        void onException();
    }

    private static void logDebug(String msg) {
        LogUtils.d(TAG + ":" + msg);
    }

    private static void logError(String msg) {
        LogUtils.e(TAG + ":" + msg);
    }


    /**
     * Bridges the SDK's IRenderListener to IWalletWeexRenderListener. Because the host is held
     * through a WeakReference, the SDK instance does not keep the fragment alive, and once the
     * host is collected, events are only logged.
     */
    private static class RenderListenerWrapper implements IRenderListener {

        private WeakReference<IWalletWeexRenderListener> mListener;

        private RenderListenerWrapper(IWalletWeexRenderListener listener) {
            mListener = new WeakReference<>(listener);
        }

        @Override
        public void startRender() {
            logDebug("weex startRender");

            IWalletWeexRenderListener listener = mListener.get();
            if (listener != null) {
                listener.onRenderStart();
            }
        }

        /**
         * onViewCreated and onRefreshSuccess only log; they are not forwarded to the host.
         */
        @Override
        public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
            logDebug("weex onViewCreated");

        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
            logDebug("weex onRenderSuccess");

            IWalletWeexRenderListener listener = mListener.get();
            if (listener != null) {
                listener.onRenderSuccess();
            }

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
            logDebug("weex onRefreshSuccess");
        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String errCode, String errMsg) {
            logError("weex onException:" + errCode + "," + errMsg);

            IWalletWeexRenderListener listener = mListener.get();
            if (listener != null) {
                listener.onException();
            }
        }
    }
}
