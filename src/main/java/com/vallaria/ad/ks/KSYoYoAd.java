/*
 * Wraps one SDK ad, either a KsNativeAd or a KsFeedAd, behind the YoYoAd interface so callers can
 * read and display both kinds through the same methods. The constructor used decides which of the
 * two fields is filled. The content getters read only the native ad and return null (or -1)
 * otherwise, while getView returns a view only for a feed ad. onAdClicked registers the SDK
 * interaction listener, which relays clicks and impressions back through the IAdClick supplied by
 * KSAdFactory.
 */
package com.vallaria.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 快手广告
 */
public class KSYoYoAd implements YoYoAd {
    private String TAG = KSYoYoAd.class.getSimpleName();
    private KsNativeAd mNativeAd;
    private KsFeedAd mKsFeedAd;
    private Context mContext;
    private String mAdPlaceId;
    private IAdClick mIAdClick;

    /**
     * Set to true only by the feed-ad constructor; it pairs with getView being the only getter
     * that yields content for that kind of ad.
     */
    private boolean isNativeExpress;
    /**
     * Stored by setAdType and returned by getAdType; nothing else in this class reads it.
     */
    private int adType;


    public KSYoYoAd(Context context, String adPlaceId, KsFeedAd ksFeedAd, IAdClick iAdClick) {
        mContext = context;
        mAdPlaceId = adPlaceId;
        mKsFeedAd = ksFeedAd;
        mIAdClick = iAdClick;
        isNativeExpress = true;
    }

    public KSYoYoAd(Context context, String adPlaceId, KsNativeAd ksNativeAd, IAdClick iAdClick) {
        mContext = context;
        mAdPlaceId = adPlaceId;
        mNativeAd = ksNativeAd;
        mIAdClick = iAdClick;
    }

    @Override
    public String getTitle() {
        if (mNativeAd != null) {
            return mNativeAd.getAppName();
        } else {
            return null;
        }
    }

    @Override
    public String getDescription() {
        if (mNativeAd != null) {
            return mNativeAd.getAdDescription();
        }
        return null;
    }

    @Override
    public Bitmap getLogo() {
        if (mNativeAd != null) {
            return mNativeAd.getSdkLogo();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (mNativeAd != null) {
            return mNativeAd.getAppIconUrl();
        }
        return null;
    }

    /**
     * The log line runs only when the image list is non-empty, so its get(0) cannot go out of
     * range.
     */
    @Override
    public String getImgUrl1() {
        if (mNativeAd != null) {
            if (!ListUtils.isEmpty(mNativeAd.getImageList())) {
                LogUtil.e(TAG, (mNativeAd.getMaterialType() == 2) + "-----" + (mNativeAd.getImageList() == null) + "---" + mNativeAd.getImageList().size() + "----" + mNativeAd.getImageList().get(0).getImageUrl());
            }
            // The first image is returned for material types 2 and 3; for type 3 the further
            // images come from getImgUrl2/3 at indexes 1 and 2.
            if ((mNativeAd.getMaterialType() == 2 || mNativeAd.getMaterialType() == 3)
                    && !ListUtils.isEmpty(mNativeAd.getImageList())) {
                return mNativeAd.getImageList().get(0).getImageUrl();
            }
        }
        return null;
    }

    @Override
    public String getImgUrl2() {
        if (mNativeAd != null) {
            // Index 1 needs material type 3 and at least two images: a list of three yields the
            // second URL, while a list of one yields null.
            if (mNativeAd.getMaterialType() == 3 && mNativeAd.getImageList() != null && mNativeAd.getImageList().size() > 1) {
                return mNativeAd.getImageList().get(1).getImageUrl();
            }
        }
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (mNativeAd != null) {
            if (mNativeAd.getMaterialType() == 3 && mNativeAd.getImageList() != null && mNativeAd.getImageList().size() > 2) {
                return mNativeAd.getImageList().get(2).getImageUrl();
            }
        }
        return null;
    }

    @Override
    public String getBrandName() {
        if (mNativeAd != null) {
            return "快手";
        }
        return null;
    }

    /**
     * Material type 1 maps to 1 and any other native type to 2; -1 means there is no native ad,
     * which holds for every feed-ad wrapper.
     */
    @Override
    public int getModel() {
        if (mNativeAd != null) {
            if (mNativeAd.getMaterialType() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getAdPlaceId() {
        return mAdPlaceId;
    }

    @Override
    public void exposure(View view) {

    }

    /**
     * Only the feed ad supplies a prebuilt view from the SDK; a native-ad wrapper returns null
     * here.
     */
    @Override
    public View getView() {
        if (mKsFeedAd != null) {
            return mKsFeedAd.getFeedView(mContext);
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return isNativeExpress;
    }

    @Override
    public String getActionType() {
        return "";
    }

    /**
     * Must be called with a non-null parent to hook up click and show reporting; a null parent
     * does nothing. The native ad registers clickView as its clickable views, while the feed ad
     * only gets a listener and ignores clickView.
     */
    @Override
    public void onAdClicked(ViewGroup parent, View... clickView) {
        if (mNativeAd != null && parent != null) {
            handleNativeClick(mNativeAd, parent, clickView);
        } else if (mKsFeedAd != null && parent != null) {
            handFeedClick(mKsFeedAd, parent, clickView);
        }
    }

    private void handleNativeClick(KsNativeAd nativeAd, ViewGroup parent, View... clickView) {
        List<View> clickViews = Arrays.asList(clickView);
        List<View> creativeViews = Arrays.asList(clickView);
        // Ties the SDK's click and impression tracking to parent and the given views; the
        // callbacks forward to mIAdClick, which KSAdFactory uses for statistics and mAdView.
        nativeAd.registerViewForInteraction(parent, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                if (mIAdClick != null) {
                    mIAdClick.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (mIAdClick != null) {
                    mIAdClick.onAdShow();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });
    }

    private void handFeedClick(KsFeedAd feedAd, ViewGroup viewGroup, View[] clickView) {
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mIAdClick != null) {
                    // The feed listener receives no view from the SDK, so the whole container is
                    // reported as the clicked view.
                    mIAdClick.onAdClick(viewGroup);
                }
            }

            @Override
            public void onAdShow() {
                if (mIAdClick != null) {
                    mIAdClick.onAdShow();
                }
            }

            @Override
            public void onDislikeClicked() {

            }
        });
    }

    @Override
    public void show(Activity activity) {

    }


    @Override
    public void setAdType(int type) {
        adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {

    }

    @Override
    public int getSource() {
        return 10;
    }

    @Override
    public String getSourceName() {
        return "KS";
    }

    @Override
    public void release() {

    }

}
