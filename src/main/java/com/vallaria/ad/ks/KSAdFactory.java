/*
 * Loads splash, native and feed ads through the SDK's KsLoadManager and relays each SDK callback
 * to the listeners and statistics helpers inherited from BaseAdFactory. The load manager is
 * fetched once in the constructor, and every request method checks it for null first, reporting
 * "not init" to the matching listener when it is missing. Native and feed loads wrap each returned
 * SDK ad in a KSYoYoAd and keep the batch in mNativeAdList. Depending on isMain, the batch then
 * goes either to mAdView or into map.get(sort), and destroy later releases whatever batch was
 * stored last.
 */
package com.vallaria.ad.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.confusion.BaseAdFactory;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * KSAdFactory: 快手广告加载工厂
 */
public class KSAdFactory extends BaseAdFactory {
    /**
     * Obtained once from KsAdSDK in the constructor; each load method branches on it being null,
     * so a null here turns every request into an immediate "not init" failure.
     */
    private final KsLoadManager mAdRequestManager;
    private String TAG = KSAdFactory.class.getSimpleName();
    /**
     * Holds the wrapped ads of the most recent non-empty native or feed load; each load assigns a
     * new list instead of appending, so destroy only reaches the latest batch.
     */
    private List<YoYoAd> mNativeAdList;

    public KSAdFactory(Context context) {
        super(context);
        mAdRequestManager = KsAdSDK.getLoadManager();
    }

    @Override
    public void getBaseSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup adsParent, View skipBtn, double timeout) {

    }

    /**
     * Requests one splash ad and places its view into adsParent; timeout and supportDeepLink are
     * not passed to the SDK here. On load it reports adReady, builds the SDK view with an
     * interaction listener, and swaps that view into adsParent. Load errors dismiss the splash and
     * then report adFail, while show errors report adFail without dismissing.
     */
    @Override
    public void getSplashAd(int position, int requestCode, long requestId, String adPlaceId, ViewGroup adsParent, View skipBtn, double timeout, boolean supportDeepLink) {
        if (mAdRequestManager != null) {
            // The skip button is shown before loading starts; a CircleBarView is primed at full
            // progress with drawing enabled until onAdShowStart starts its progress.
            skipBtn.setVisibility(View.VISIBLE);
            if (skipBtn instanceof CircleBarView) {
                ((CircleBarView) skipBtn).setProgress(100);
                ((CircleBarView) skipBtn).setIsDraw(true);
            }
            // adPlaceId must parse as a long: "123" works, but "abc" makes Long.parseLong throw
            // NumberFormatException before any request is sent.
            KsScene scene = new KsScene.Builder(Long.parseLong(adPlaceId)).build();
            mAdRequestManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e(TAG, "onError " + s);
                    addStatistics(position, 4);//广告加载失败
                    // Dismissing comes before adFail, so the splash is already gone when the
                    // listener hears of the failure.
                    splashDismiss(requestCode);
                    if (mAdSplashListener != null) {
                        mAdSplashListener.adFail(requestCode, getAdSdkInfo(), s);
                    }
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    LogUtil.e(TAG, "onADLoaded " + ksSplashScreenAd);//对应的加载广告
                    if (mAdSplashListener != null) {
                        // adReady fires as soon as the ad loads, before its view is built or
                        // attached; adShow only follows later, from onAdShowStart.
                        mAdSplashListener.adReady(requestCode, getAdSdkInfo());
                    }
                    View view = ksSplashScreenAd.getView(mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.e(TAG, "onAdClicked " + ksSplashScreenAd);//对应的加载广告

                            addStatistics(position, 5);//广告被点击
                            if (mAdSplashListener != null) {
                                mAdSplashListener.adClick(requestCode, getAdSdkInfo());
                            }
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            LogUtil.e(TAG, "onAdShowError " + s);//展示出错
                            addStatistics(position, 4);//广告加载失败
                            if (mAdSplashListener != null) {
                                mAdSplashListener.adFail(requestCode, getAdSdkInfo(), s);
                            }
                        }

                        @Override
                        public void onAdShowEnd() {
                            LogUtil.e(TAG, "onAdShowEnd ");//广告展示结束
                            // A natural end passes false and the skip callback passes true to
                            // splashDismiss, so the base class can tell the two apart.
                            splashDismiss(requestCode, false);
                        }

                        @Override
                        public void onAdShowStart() {
                            LogUtil.e(TAG, "onAdShowStart ");//广告展示开始
                            if (mAdSplashListener != null) {
                                mAdSplashListener.adShow(requestCode, getAdSdkInfo());
                            }

                            // The skip click handler is installed only once display starts; it
                            // counts a skip with code 6 and dismisses the splash.
                            skipBtn.setOnClickListener((view) -> {
                                onSkippedAd();
                                addStatistics(position, 6);//广告被跳过
                                splashDismiss(requestCode);
                            });

                            if (skipBtn instanceof CircleBarView) {
                                ((CircleBarView) skipBtn).setProgressNum(100, 5000);
                            }
                        }

                        @Override
                        public void onSkippedAd() {
                            LogUtil.e(TAG, "onSkippedAd ");//广告被点击跳过
                            splashDismiss(requestCode, true);
                        }
                    });
                    // Old content of adsParent is cleared so only the new splash view remains; the
                    // view fills the parent's width and wraps its height.
                    adsParent.removeAllViews();
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adsParent.addView(view);
                }
            });
        } else {
            if (mAdSplashListener != null) {
                mAdSplashListener.adFail(requestCode, getAdSdkInfo(), "not init");
            }
        }
    }

    /**
     * Loads up to showSize native ads (passed as adNum). Each returned KsNativeAd becomes a
     * KSYoYoAd whose IAdClick callbacks record statistics and forward to mAdView with the same
     * requestCode and requestId.
     */
    @Override
    public void getNativeAd(int position, int requestCode, long requestId, int showSize, String adPlaceId) {
        if (mAdRequestManager != null) {
            KsScene scene = new KsScene.Builder(Long.parseLong(adPlaceId)).adNum(showSize).build();
            mAdRequestManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int errorCode, String s) {
                    LogUtil.e("LogUtil", "yoyo ad ks fail " + s);
                    addStatistics(position, 4);//广告加载失败
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, requestId, s);
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // A success callback with a null or empty list is handled like an error with
                    // the message "no ad", so adSuccess is only ever given a non-empty list.
                    if (list != null && !list.isEmpty()) {
                        mNativeAdList = new ArrayList<>();
                        for (KsNativeAd ksNativeAd : list) {
                            mNativeAdList.add(new KSYoYoAd(mContext, adPlaceId, ksNativeAd, new IAdClick() {
                                @Override
                                public void onAdClick(View view) {
                                    addStatistics(position, 5);//广告被点击
                                    if (mAdView != null) {
                                        mAdView.onAdClick(getAdSdkInfo(), requestCode, requestId, view);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    addStatistics(position, 3);//广告开始展示
                                    if (mAdView != null) {
                                        mAdView.adShow(getAdSdkInfo(), requestCode, requestId);
                                    }
                                }
                            }));
                        }
                        // isMain, map and sort come from BaseAdFactory. The main request records
                        // code 11 and hands the list to mAdView; otherwise the list goes to the
                        // map entry at sort without notifying mAdView.
                        if (isMain) {
                            addStatistics(position, 11);//广告返回成功
                            if (mAdView != null) {
                                mAdView.adSuccess(getAdSdkInfo(), requestCode, requestId, mNativeAdList);
                            }
                        } else {
                            map.get(sort).setList(mNativeAdList);
                        }
                    } else {
                        LogUtil.e("LogUtil", "yoyo ad ks fail no ad");
                        addStatistics(position, 4);//广告加载失败
                        if (mAdView != null) {
                            mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "no ad");
                        }
                    }
                }
            });
        } else {
            if (mAdView != null) {
                mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "not init");
            }
        }
    }

    /**
     * Same flow as getNativeAd, but for feed ads via loadConfigFeedAd, with bannerMobileWidth as
     * the scene width and show as the ad count; the resulting KSYoYoAd wrappers report
     * isNativeExpress true.
     */
    @Override
    public void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int show, int bannerMobileWidth) {
        if (mAdRequestManager != null) {
            KsScene scene = new KsScene.Builder(Long.parseLong(adPlaceId)).width(bannerMobileWidth).adNum(show).build();
            mAdRequestManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int errorCode, String s) {
                    LogUtil.e("LogUtil", "yoyo ad ks fail " + s);
                    addStatistics(position, 4);//广告加载失败
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, requestId, s);
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    if (list != null && !list.isEmpty()) {
                        mNativeAdList = new ArrayList<>();
                        for (KsFeedAd ksFeedAd : list) {
                            mNativeAdList.add(new KSYoYoAd(mContext, adPlaceId, ksFeedAd, new IAdClick() {
                                @Override
                                public void onAdClick(View view) {
                                    addStatistics(position, 5);//广告被点击
                                    if (mAdView != null) {
                                        mAdView.onAdClick(getAdSdkInfo(), requestCode, requestId, view);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    addStatistics(position, 3);//广告开始展示
                                    if (mAdView != null) {
                                        mAdView.adShow(getAdSdkInfo(), requestCode, requestId);
                                    }
                                }
                            }));
                        }
                        if (isMain) {
                            addStatistics(position, 11);//广告返回成功
                            if (mAdView != null) {
                                mAdView.adSuccess(getAdSdkInfo(), requestCode, requestId, mNativeAdList);
                            }
                        } else {
                            map.get(sort).setList(mNativeAdList);
                        }
                    } else {
                        LogUtil.e("LogUtil", "yoyo ad ks fail no ad");
                        addStatistics(position, 4);//广告加载失败
                        if (mAdView != null) {
                            mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "no ad");
                        }
                    }
                }
            });
        } else {
            if (mAdView != null) {
                mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "not init");
            }
        }
    }


    @Override
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    /**
     * Runs the base cleanup first, then releases each wrapped ad from the last stored batch; a
     * null or empty list is skipped.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mNativeAdList != null && mNativeAdList.size() > 0) {
            for (YoYoAd adata : mNativeAdList) {
                adata.release();
            }
        }
    }

    /**
     * Same source tag that KSYoYoAd.getSourceName returns.
     */
    @Override
    public String getSource() {
        return "KS";
    }
}
