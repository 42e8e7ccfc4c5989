package com.vallaria.ad.main;

/** Loads the ads of an ad position from the sources configured for it. */
public interface IAdFactory {
    void setAdView(IAdView adView);

    void setAdInteractionListener(IAdInteractionListener listener);

    /** Feed ads: num ads of the given width (-1: the view's own). */
    void getExpressAd(int position, int requestCode, int num, int width);

    /** An interstitial ad. */
    void getInteraction(int position, int requestCode);

    void destroy();
}
