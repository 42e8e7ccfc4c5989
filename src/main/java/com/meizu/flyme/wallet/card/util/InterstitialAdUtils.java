/*
 * Decides, for a screen position, whether to show an interstitial ad, and requests it.
 * showInterstitialAdIfNeed first asks ConfigUtils for a type 3 config. If that config needs
 * showing, an ad is requested through InterstitialAdPresenter; otherwise a type 5 config is tried
 * and a UUInterstitialWindow is created for it. Both paths write the request time into the common
 * preferences under a key suffixed with the config id, and the first path also writes a show count
 * and a first-show time. One shared instance is reached through getInstance.
 */
package com.meizu.flyme.wallet.card.util;

import android.app.Activity;
import android.text.format.DateUtils;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.common.contract.InterstitialAdContract;
import com.meizu.flyme.wallet.common.presenter.InterstitialAdPresenter;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.popup.UUInterstitialWindow;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

public class InterstitialAdUtils {

    /**
     * Holds the last window created, so a new request can dismiss one still showing.
     */
    public UUInterstitialWindow mUUInterstitialWindow;

    public static InterstitialAdUtils getInstance() {
        return InterstitialAdUtilsHolder.mInstance;
    }

    private static class InterstitialAdUtilsHolder {
        /**
         * Created when the holder class is first loaded, which the JVM does once and
         * thread-safely.
         */
        private static InterstitialAdUtils mInstance = new InterstitialAdUtils();
    }

    public void showInterstitialAdIfNeed(Activity activity, String position) {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, position);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            getInstance().requestInterstitialAd(adConfigBean, activity);
        } else {
            AdConfigBean uuapConfigBean = ConfigUtils.getInstance().getAdConfigBean(5, position);
            if (ConfigUtils.getInstance().isNeedShowAd(uuapConfigBean)) {
                getInstance().requestUUInterstitialAd(uuapConfigBean, activity);
            }
        }
    }

    private void requestInterstitialAd(AdConfigBean adConfigBean, Activity context) {
        // A null config or activity, a destroyed activity or an ad id of 0 means no request and no
        // stored request time.
        if (null == adConfigBean || null == context || context.isDestroyed()
                || adConfigBean.getAdId() == 0) {
            return;
        }
        // The request time is stored before the ad loads, so it is recorded even when loading
        // fails.
        SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                DZUtils.getCurrentTime(), "common");
        InterstitialAdPresenter interstitialAdPresenter = new InterstitialAdPresenter(context, new InterstitialAdContract.View() {
            @Override
            public void loadAd(boolean success, YoYoAd ad, String msg) {
                // The activity is checked again because the ad arrives asynchronously and the
                // screen may have closed in the meantime.
                if (success && null != adConfigBean && null != ad && !context.isDestroyed() && !context.isFinishing()) {
                    ad.show(context);
                    int showTimes = (int) SPUtils.get(InitApp.getAppContext(),
                            "ShowAdTimes_" + adConfigBean.getId(), 0, "common");
                    // A negative stored count is reset to 0 before the increment, so the saved
                    // count is at least 1.
                    if (showTimes < 0) {
                        showTimes = 0;
                    }
                    SPUtils.put(InitApp.getAppContext(), "ShowAdTimes_"
                                    + adConfigBean.getId(), ++showTimes,
                            "common");
                    long currentShowTime = DZUtils.getCurrentTime();
                    long firstShowTime = (long) SPUtils.get(InitApp.getAppContext(),
                            "FirstShowAdTime_" + adConfigBean.getId(), 0L, "common");
                    // The first-show time moves to now when more than a day has passed since it.
                    // With nothing stored it reads 0, so the first show sets it. Example: a show
                    // 25 hours after the stored time moves it to now, while a show 3 hours after
                    // leaves it.
                    if (Math.abs(currentShowTime - firstShowTime) > DateUtils.DAY_IN_MILLIS) {
                        // 超过24小时，记录第一次显示时间。
                        SPUtils.put(InitApp.getAppContext(), "FirstShowAdTime_" +
                                        adConfigBean.getId(), currentShowTime,
                                "common");
                    }
                }
            }

            @Override
            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                return null;
            }

            @Override
            public void onAdClick() {

            }
        });
        // The outcome arrives in loadAd above.
        interstitialAdPresenter.requestAd(adConfigBean.getAdId());
    }

    private void requestUUInterstitialAd(AdConfigBean adConfigBean, Activity context) {
        // A null config or activity, or a config without an image, means no window and no stored
        // request time.
        if (null == adConfigBean || null == context || null == adConfigBean.getImage()) {
            return;
        }
        SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                DZUtils.getCurrentTime(), "common");
        // A previous window still on screen is dismissed before the field points to the new one.
        if (null != mUUInterstitialWindow && mUUInterstitialWindow.isShowing()) {
            mUUInterstitialWindow.dismiss();
        }
        mUUInterstitialWindow = new UUInterstitialWindow(context);
        mUUInterstitialWindow.setClippingEnabled(false);
        mUUInterstitialWindow.setData(adConfigBean);
    }
}
