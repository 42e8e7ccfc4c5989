/*
 * Receives each stage of an interstitial request, from start through ready, show and click to
 * dismissal or failure, with the source's SdkInfo and the caller's requestCode.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/** Listener of interstitial (interaction) ad requests. */
public interface IAdInteractionListener {
    void startRequestAd(int requestCode, SdkInfo sdkInfo, int advCount);

    void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd yoYoAd);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String msg);
}
