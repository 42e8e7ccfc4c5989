/*
 * Declares an interstitial ad request sized by width, with view callbacks for the load outcome and
 * for a click on the ad.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.vallaria.ad.main.YoYoAd;

public interface InterstitialAdContract {
    interface View extends BaseView {
        void loadAd(boolean isSuccess, YoYoAd yoYoAd, String msg);

        void onAdClick();
    }

    interface Presenter {
        void requestAd(int width);
    }

    interface Model {

    }
}
