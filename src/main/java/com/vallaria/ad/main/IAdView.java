/*
 * Receives each stage of a native or express request; requestCode and requestId let the caller
 * match each answer to its request.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/** Listener of native and express (feed) ad requests. */
public interface IAdView {
    void startRequestAd(int requestCode, SdkInfo sdkInfo, int adPos);

    /**
     * Delivers the loaded ads as YoYoAd objects, whatever SDK loaded them.
     */
    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> adList);

    void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String errMsg);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);
}
