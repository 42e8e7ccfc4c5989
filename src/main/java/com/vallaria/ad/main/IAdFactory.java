package com.vallaria.ad.main;

import android.view.View;
import android.view.ViewGroup;

/** Loads the ads of an ad position from the sources configured for it. */
public interface IAdFactory {
    void setAdView(IAdView adView);

    void setAdInteractionListener(IAdInteractionListener listener);

    /** Feed ads: num ads of the given width (-1: the view's own). */
    void getExpressAd(int position, int requestCode, int num, int width);

    /** An interstitial ad. */
    void getInteraction(int position, int requestCode);

    void setAdSplashListener(IAdSplashListener listener);

    /** A splash ad shown in adsParent, with skipBtn as its skip button; timeout in milliseconds. */
    void getSplashAd(int position, int requestCode, ViewGroup adsParent, View skipBtn, double timeout);

    void destroy();
}
