/*
 * Holds one shared CheckUpdate config client and fetches the news-feed render URL from it. init
 * creates the client when it is absent or reports that it is not initialised. getRenderUrl starts
 * a RenderUrlFetcher that waits for the async config value, but after five seconds it gives up and
 * reports whatever value the client returns synchronously. Each fetcher delivers at most one
 * result to a weakly held listener.
 */
package com.meizu.flyme.wallet.news;

import android.os.Handler;

import com.meizu.creator.commons.utils.CheckUpdate;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Weex sdk 相关管理类
 */
public class WeexSdkManager {
    private static final String CONFIG_KEY = "wallet_news_feed";
    private static final String URL_CONFIG = "http://news-config.example/api/index/weexconfig";
    private static CheckUpdate sCheckUpdateInstance;


    public static void init() {
        // Repeat calls do nothing once a client exists and is initialised, so callers can invoke
        // this on every create or retry.
        if (sCheckUpdateInstance == null || !sCheckUpdateInstance.isInit()) {
            LogUtils.d("init weex CheckUpdate config!");
            sCheckUpdateInstance = initAndStartCheckUpdate();
        }
    }

    private static CheckUpdate initAndStartCheckUpdate() {
        return new CheckUpdate(WalletApplication.getInstance().getApplicationContext(), URL_CONFIG);
    }

    static void getRenderUrl(IRenderUrlListener listener) {
        new RenderUrlFetcher(listener).start();
    }

    private static String getConfigKey(String field) {
        return (sCheckUpdateInstance != null
                ? sCheckUpdateInstance.getString(field) : null);
    }

    public interface IRenderUrlListener {
        void onResult(String url);
    }

    private static final class RenderUrlFetcher {
        private WeakReference<IRenderUrlListener> mListener;
        /**
         * The handler is bound to the looper of the thread that creates the fetcher, so the
         * timeout runs on that thread.
         */
        private Handler mHandler = new Handler();
        private Runnable mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.e("get weex config time out!");
                callback(getConfigKey(CONFIG_KEY));
            }
        };

        RenderUrlFetcher(IRenderUrlListener listener) {
            mListener = new WeakReference<>(listener);
        }

        void start() {
            LogUtils.d("start get weex config");
            // The timeout is posted before the null check, so even without a client the listener
            // still gets a null result after five seconds.
            mHandler.postDelayed(mTimeOutRunnable, 5000);
            if (sCheckUpdateInstance == null) {
                LogUtils.e("no CheckUpdate instance!");
                return;
            }
            sCheckUpdateInstance.getString(CONFIG_KEY, new CheckUpdate.LoadListener() {
                @Override
                public void onValue(String value) {
                    LogUtils.d("get weex config success:" + value);
                    callback(value);
                }
            });
        }

        private void callback(String url) {
            IRenderUrlListener listener = mListener != null ? mListener.get() : null;
            if (listener != null) {
                listener.onResult(url);
            }
            // Clearing the listener and all pending posts makes delivery happen once; a later
            // value or timeout finds no listener.
            mListener = null;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
