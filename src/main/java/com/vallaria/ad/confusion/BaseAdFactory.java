package com.vallaria.ad.confusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The loader of one ad SDK. AdFactory picks the source of a request and calls the loader with the
 * place id that the ad config gives. When a request is answered by several sources (isMain false),
 * each puts its ads into map under its sort index instead of telling the view.
 */
public abstract class BaseAdFactory {
    /** Events of addStatistics. */
    static final int EVENT_SHOW = 3, EVENT_FAIL = 4, EVENT_CLICK = 5, EVENT_SKIP = 6, EVENT_SUCCESS = 11;

    protected final Context mContext;
    protected IAdView mAdView;
    protected IAdSplashListener mAdSplashListener;
    protected boolean isMain = true;
    protected int sort;
    protected final Map<Integer, AdResult> map = new HashMap<>();
    private String mAdPlaceId;

    protected BaseAdFactory(Context context) {
        mContext = context;
    }

    public void setAdView(IAdView adView) {
        mAdView = adView;
    }

    public void setAdSplashListener(IAdSplashListener listener) {
        mAdSplashListener = listener;
    }

    void setAdPlaceId(String adPlaceId) {
        mAdPlaceId = adPlaceId;
    }

    public abstract void getBaseSplashAd(int position, int requestCode, long requestId, String adPlaceId,
            ViewGroup adsParent, View skipBtn, double timeout);

    public abstract void getSplashAd(int position, int requestCode, long requestId, String adPlaceId,
            ViewGroup adsParent, View skipBtn, double timeout, boolean supportDeepLink);

    public abstract void getNativeAd(int position, int requestCode, long requestId, int showSize, String adPlaceId);

    public abstract void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int show,
            int bannerMobileWidth);

    public abstract String getSdkVersion();

    public abstract String getSource();

    public SdkInfo getAdSdkInfo() {
        SdkInfo info = new SdkInfo(getSdkVersion(), getSource());
        info.setAdPlaceId(mAdPlaceId);
        return info;
    }

    /** Records an ad event of a position (show, fail, click, skip, success) in the ad log. */
    protected void addStatistics(int position, int event) {
        LogUtil.i("AdStatistics", getSource() + " position=" + position + " event=" + event);
    }

    protected void splashDismiss(int requestCode) {
        splashDismiss(requestCode, false);
    }

    protected void splashDismiss(int requestCode, boolean skipped) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adDismissed(requestCode, skipped);
        }
    }

    public void destroy() {
        mAdView = null;
        mAdSplashListener = null;
        map.clear();
    }
}
