/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    View getView(Context context, SplashScreenAdInteractionListener listener);
}
