/*
 * Callback for clicks on an ad view and for the ad being shown.
 */
package com.vallaria.ad.main;

import android.view.View;

public interface IAdClick {
    void onAdClick(View view);

    void onAdShow();
}
