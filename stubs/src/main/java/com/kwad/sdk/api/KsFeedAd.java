/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}
