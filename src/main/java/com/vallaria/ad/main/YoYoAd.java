package com.vallaria.ad.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/** One loaded ad, whatever SDK gave it. */
public interface YoYoAd {
    /** Told of the progress of an ad's app download. */
    interface DownloadCallBack {
    }

    String getTitle();

    String getDescription();

    Bitmap getLogo();

    String getIconUrl();

    String getImgUrl1();

    String getImgUrl2();

    String getImgUrl3();

    String getBrandName();

    /** 1 video, 2 image and text, -1 unknown. */
    int getModel();

    String getSdkVersion();

    String getAdPlaceId();

    void exposure(View view);

    /** The SDK-drawn view of an express ad, else null. */
    View getView();

    boolean isNativeExpress();

    String getActionType();

    void onAdClicked(ViewGroup parent, View... clickViews);

    void show(Activity activity);

    void setAdType(int type);

    int getAdType();

    void setDownloadCallBack(DownloadCallBack downloadCallBack);

    /** The source id (AdSdkInfo's constants). */
    int getSource();

    String getSourceName();

    void release();
}
