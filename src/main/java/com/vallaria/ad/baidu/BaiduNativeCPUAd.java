/*
 * Each loadData call makes a new NativeCPUManager. It uses the Baidu app id found among the stored
 * ad-source configs and a listener that passes loaded data, errors and empty results on to the
 * current BaiduCPUAdCallback. release clears that callback, so results that arrive afterwards are
 * dropped.
 */
package com.vallaria.ad.baidu;

import android.content.Context;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.utils.GreenDaoManager;

import java.util.List;

/**
 * Loads pages of the Baidu content feed of a channel from the Baidu SDK, under the Baidu app id of the ad
 * config, and hands the SDK's answer to the listener.
 */
public class BaiduNativeCPUAd {
    private final Context mContext;
    private BaiduCPUAdCallback mListener;

    public BaiduNativeCPUAd(Context context) {
        mContext = context;
    }

    public void setCPUAdListener(BaiduCPUAdCallback listener) {
        mListener = listener;
    }

    public void loadData(int pageIndex, int channelId) {
        new NativeCPUManager(mContext, baiduAppId(), new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // mListener is read when the SDK answers, not when loading starts, so a release or
                // setCPUAdListener in between changes who receives the result.
                if (mListener != null) {
                    mListener.onAdLoaded(list);
                }
            }

            @Override
            public void onAdError(String msg, int errorCode) {
                if (mListener != null) {
                    mListener.onAdError(msg, errorCode);
                }
            }

            @Override
            public void onNoAd(String msg, int errorCode) {
                if (mListener != null) {
                    mListener.onNoAd(msg, errorCode);
                }
            }
        }).loadAd(pageIndex, channelId, true);
    }

    /**
     * Loads every stored source config and returns the app id of the first one whose source id is
     * AdSdkInfo.BAIDU. It returns "" when there is no session or no row matches.
     */
    private static String baiduAppId() {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session != null) {
            for (AdSourceConfigListBean source : session.getAdSourceConfigListBeanDao().loadAll()) {
                if (source.getAdSourceId() == AdSdkInfo.BAIDU) {
                    return source.getAppId();
                }
            }
        }
        return "";
    }

    public void release() {
        mListener = null;
    }
}
