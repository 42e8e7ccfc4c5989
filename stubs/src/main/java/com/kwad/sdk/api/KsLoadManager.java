/* Stand-in for the Kuaishou ad SDK (closed, not served): no ad service is reached; loads answer "no ad". */
package com.kwad.sdk.api;

import java.util.List;

/**
 * Every load fails at once with onError; the real SDK fetches ads over the network.
 */
public class KsLoadManager {
    static final int NO_AD = 40003;

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }
}
