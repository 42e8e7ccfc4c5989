/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    String getAppName();

    String getAdDescription();

    Bitmap getSdkLogo();

    String getAppIconUrl();

    List<KsImage> getImageList();

    int getMaterialType();

    void registerViewForInteraction(ViewGroup parent, List<View> clickViews, AdInteractionListener listener);
}
