package com.vallaria.ad.baidu;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.List;

/** Listener of the Baidu content feed; the failures are logged unless overridden. */
public abstract class BaiduCPUAdCallback {
    public abstract void onAdLoaded(List<IBasicCPUData> data);

    public void onAdError(String msg, int code) {
        LogUtil.e("BaiduCPU", "error " + code + " " + msg);
    }

    public void onNoAd(String msg, int code) {
        LogUtil.e("BaiduCPU", "no ad " + code + " " + msg);
    }
}
