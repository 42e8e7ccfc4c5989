/*
 * Chooses one ad source for each request and hands the request to it. A request first asks
 * AdManage.getAdType for the position's configs. pick then draws one by weight among configs that
 * have a loader, and loaderFor makes a new loader for that source. Each loader is kept in mLoaders
 * so that destroy can release all of them. Only the KS source yields a loader here, and
 * interstitial requests always end in a failure. Failures go to whichever view or listener was set
 * before the request.
 */
package com.vallaria.ad.confusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.ks.KSAdFactory;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The default factory: for each request it reads the position's configs (AdManage.getAdType), picks
 * one source by weight among those whose SDK was started, and hands the request to that SDK's loader.
 */
class AdFactory implements IAdFactory {
    private final Context mContext;
    private final TTAdNative mTTAdNative;
    /**
     * Every request that finds a source adds its loader here, and the list grows until destroy
     * clears it.
     */
    private final List<BaseAdFactory> mLoaders = new ArrayList<>();
    /**
     * One generator shared by all picks.
     */
    private final Random mRandom = new Random();
    private IAdView mAdView;
    private IAdInteractionListener mInteractionListener;
    private IAdSplashListener mSplashListener;

    AdFactory(Context context) {
        this(context, null);
    }

    AdFactory(Context context, TTAdNative ttAdNative) {
        mContext = context;
        mTTAdNative = ttAdNative;
    }

    @Override
    public void setAdView(IAdView adView) {
        mAdView = adView;
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener listener) {
        mInteractionListener = listener;
    }

    /** The loader of a source whose SDK was started, else null. */
    BaseAdFactory loaderFor(int adSourceId) {
        // A new KSAdFactory is built on every call, including pick's checks, and only when the KS
        // SDK was started.
        if (adSourceId == AdSdkInfo.KS && AdSdkInfo.getInstance().isHasKS()) {
            return new KSAdFactory(mContext);
        }
        return null;
    }

    /** One config drawn by weight among those with weight > 0 and a loader; null when none. */
    AdConfigListBean pick(List<AdConfigListBean> configs) {
        List<AdConfigListBean> usable = new ArrayList<>();
        int total = 0;
        for (AdConfigListBean config : configs) {
            // This check means the chosen config had a loader at pick time, and the callers call
            // loaderFor again to get one.
            if (config.getWeight() > 0 && loaderFor(config.getAdSourceId()) != null) {
                usable.add(config);
                total += config.getWeight();
            }
        }
        if (total == 0) {
            return null;
        }
        // Weights 5 and 3 give a total of 8. A draw from 0 to 4 goes negative on the first config
        // (4 − 5 = −1), and a draw from 5 to 7 goes negative on the second.
        int draw = mRandom.nextInt(total);
        for (AdConfigListBean config : usable) {
            draw -= config.getWeight();
            if (draw < 0) {
                return config;
            }
        }
        // draw is always below total, so the loop returns before this line when total is above 0.
        return null;
    }

    @Override
    public void getExpressAd(int position, int requestCode, int num, int width) {
        // The current time in milliseconds serves as the request id for the view, the loader and
        // the failure callback.
        long requestId = System.currentTimeMillis();
        if (mAdView != null) {
            // The view hears that the request started before the position's configs arrive.
            mAdView.startRequestAd(requestCode, null, position);
        }
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {
                AdConfigListBean config = pick(list);
                if (config == null) {
                    // This calls the callback's own fail, so having no usable source is reported
                    // the same way as a config failure.
                    fail(0, requestId, "no ad source");
                    return;
                }
                BaseAdFactory loader = loaderFor(config.getAdSourceId());
                loader.setAdView(mAdView);
                loader.setAdPlaceId(config.getAdPlaceId());
                mLoaders.add(loader);
                loader.getExpressAd(position, requestCode, requestId, config.getAdPlaceId(), num, width);
            }

            @Override
            public void fail(int code, long id, String msg) {
                if (mAdView != null) {
                    // The outer requestId is passed, not the id argument; a null or empty message
                    // becomes "no ad config".
                    mAdView.adFail(null, requestCode, requestId, msg == null || msg.isEmpty() ? "no ad config" : msg);
                }
            }
        });
    }

    /** No started SDK here loads interstitials, so the request fails once its configs are read. */
    @Override
    public void getInteraction(int position, int requestCode) {
        if (mInteractionListener != null) {
            mInteractionListener.startRequestAd(requestCode, null, 1);
        }
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {
                // Every config list, even one with usable sources, ends as this failure.
                fail(0, 0, "no interstitial source");
            }

            @Override
            public void fail(int code, long id, String msg) {
                if (mInteractionListener != null) {
                    mInteractionListener.adFail(null, requestCode, msg == null || msg.isEmpty() ? "no ad config" : msg);
                }
            }
        });
    }

    @Override
    public void setAdSplashListener(IAdSplashListener listener) {
        mSplashListener = listener;
    }

    /** Like getExpressAd: the position's configs pick the source; a failure tells the splash listener. */
    @Override
    public void getSplashAd(int position, int requestCode, ViewGroup adsParent, View skipBtn, double timeout) {
        // Unlike getExpressAd, no start is reported before the configs are read.
        long requestId = System.currentTimeMillis();
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {
                AdConfigListBean config = pick(list);
                if (config == null) {
                    fail(0, requestId, "no ad source");
                    return;
                }
                BaseAdFactory loader = loaderFor(config.getAdSourceId());
                // A splash loader gets the splash listener rather than the ad view.
                loader.setAdSplashListener(mSplashListener);
                loader.setAdPlaceId(config.getAdPlaceId());
                mLoaders.add(loader);
                loader.getSplashAd(position, requestCode, requestId, config.getAdPlaceId(), adsParent, skipBtn,
                        timeout, true);
            }

            @Override
            public void fail(int code, long id, String msg) {
                if (mSplashListener != null) {
                    mSplashListener.adFail(requestCode, null, msg == null || msg.isEmpty() ? "no ad config" : msg);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Only loaders added so far are destroyed; a callback that finishes later adds a loader
        // that waits for the next destroy.
        for (BaseAdFactory loader : mLoaders) {
            loader.destroy();
        }
        mLoaders.clear();
    }
}
