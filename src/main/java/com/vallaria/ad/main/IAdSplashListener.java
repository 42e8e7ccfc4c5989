/*
 * Receives each stage of a splash request by requestCode; the dismissal callback also says whether
 * the user skipped the ad.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/** Listener of splash ads. */
public interface IAdSplashListener {
    void adReady(int requestCode, SdkInfo sdkInfo);

    void adShow(int requestCode, SdkInfo sdkInfo);

    void adClick(int requestCode, SdkInfo sdkInfo);

    void adFail(int requestCode, SdkInfo sdkInfo, String msg);

    void adDismissed(int requestCode, boolean skipped);
}
