/*
 * Requests interstitial ads from an ad factory and relays the factory's callbacks to the view and
 * to reporting. The constructor runs init, which obtains the factory and registers a listener.
 * requestAd then destroys any earlier ad, records the position, reports the request start and asks
 * the factory for an interaction ad. The listener reads mAdPos, so every report carries the
 * position of the latest request, and each view call first checks for a null view.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.InterstitialAdContract;
import com.meizu.flyme.wallet.logger.Log;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

public class InterstitialAdPresenter extends BasePresenter<InterstitialAdContract.View> implements InterstitialAdContract.Presenter  {

    private final String TAG = InterstitialAdPresenter.class.getSimpleName();
    private IAdFactory mAdFactory;
    /**
     * Position of the latest requestAd call; the listener's reports read it, so callbacks from an
     * earlier request also report the newest position.
     */
    private int mAdPos;
    /**
     * Request code built from a fixed string's hash and passed on every getInteraction call.
     */
    private final int REQUEST_CODE = "Interstitial".hashCode();

    public InterstitialAdPresenter(Context context, InterstitialAdContract.View view){
        super(context, view);
        init();
    }

    /**
     * The factory is fetched only while missing; every call registers a new listener on it.
     */
    public void init() {
        if (mAdFactory == null) {
            mAdFactory = YoYoAdManager.getAdFactory(mContext);
        }
        if (mAdFactory != null) {
            mAdFactory.setAdInteractionListener(new IAdInteractionListener() {
                @Override
                public void startRequestAd(int info, SdkInfo sdkInfo, int advCount) {

                }
                @Override
                public void adReady(SdkInfo sdkInfo, int info, YoYoAd yoYoAd) {
                    Log.d(TAG, "adReady requestCode = " + info);
                    // A ready callback with a null ad counts as a failure, both for the view and
                    // for the report.
                    if (yoYoAd != null) {
                        if (mView != null) {
                            mView.loadAd(true, yoYoAd, "");
                        }
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, true, "", mAdPos, sdkInfo, null, true, "mz_report_interstitial_ad_request");
                    } else {
                        if (mView != null) {
                            mView.loadAd(false, null, "ad is null");
                        }
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, false, "ad is null", mAdPos, sdkInfo, null, true, "mz_report_interstitial_ad_request");
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int info) {
                    Log.d(TAG, "adShow");
                    ReportCardUtils.adRequestReport(ReportCardUtils.Type.SHOWING, true, "", mAdPos, sdkInfo, null, true, "mz_report_interstitial_ad_show");
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int info) {
                    Log.d(TAG, "adClick");
                    // Reads the SDK version and source from sdkInfo, so this callback needs a
                    // non-null sdkInfo; the value 0 is passed as a string.
                    ReportCardUtils.adClickReport(mAdPos, sdkInfo.getSdkVersion(), sdkInfo.getSource(), String.valueOf(0), "mz_report_interstitial_ad_click");
                    if (mView != null) {
                        mView.onAdClick();
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int info) {
                    // Dismissal is only logged; the view is not told.
                    Log.d(TAG, "adDismissed");
                }

                @Override
                public void adFail(SdkInfo sdkInfo,int info, String msg) {
                    Log.d(TAG, "adFail msg = " + msg);
                    // Failure reports carry the message but no sdkInfo.
                    ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, false, msg, mAdPos, null, null, true, "mz_report_interstitial_ad_request");
                    if (mView != null) {
                        mView.loadAd(false, null, msg);
                    }
                }
            });
        }
    }

    @Override
    public void requestAd(int pos) {
        if (mAdFactory != null) {
            // The earlier ad is destroyed before the new position is stored and the new request is
            // made.
            destroyAd();
            mAdPos = pos;
            ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_START, false, "", pos, null, null, false, "mz_report_interstitial_ad_request");
            mAdFactory.getInteraction(pos, REQUEST_CODE);
        }
    }

    private void destroyAd() {
        ((Activity) mContext).runOnUiThread(() -> {
            if (mAdFactory != null) {
                mAdFactory.destroy();
            }
        });
    }
}
