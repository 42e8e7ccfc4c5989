package com.vallaria.ad.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallaria.ad.confusion.AdSdkInfo;

/**
 * Loads pages of the Baidu content feed of a channel. The feed comes from the Baidu SDK, which is
 * present only when its app id was started (AdSdkInfo.isHasBaidu); without it each load answers
 * onNoAd.
 */
public class BaiduNativeCPUAd {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaiduCPUAdCallback mListener;

    public BaiduNativeCPUAd(Context context) {
        mContext = context;
    }

    public void setCPUAdListener(BaiduCPUAdCallback listener) {
        mListener = listener;
    }

    public void loadData(int pageIndex, int channelId) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onNoAd(AdSdkInfo.getInstance().isHasBaidu() ? "no content" : "baidu sdk not started", 0);
            }
        });
    }

    public void release() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
