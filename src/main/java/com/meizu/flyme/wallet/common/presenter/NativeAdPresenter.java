/*
 * Requests native express ads through an ad factory and relays the outcome to the view, with a
 * report at each stage. The constructor's init() gets the factory and registers a single IAdView
 * listener. requestAd stores the ad position and request code in fields before it asks the factory
 * for ads, and every listener callback reads mAdPos for its reports. destroy releases the factory
 * and detaches the view, after which requestAd does nothing.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.logger.Log;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.List;

public class NativeAdPresenter extends BasePresenter<NativeAdContract.View> implements NativeAdContract.Presenter {
    private final String TAG = NativeAdPresenter.class.getSimpleName();

    /**
     * Stays null if the manager supplies no factory, in which case no listener is registered and
     * requests are ignored.
     */
    IAdFactory mAdFactory;
    /**
     * Shared by all callbacks for their reports, so a newer request overwrites it before callbacks
     * from an earlier one arrive.
     */
    public int mAdPos;
    /**
     * Only written by requestAd and logged in adSuccess.
     */
    private int mRequestCode;

    public NativeAdPresenter(Context context, NativeAdContract.View view) {
        super(context, view);
        init();
    }

    private void init(){
        if(mAdFactory == null){
            mAdFactory = YoYoAdManager.getAdFactory(mContext);
        }
        if(mAdFactory!=null){
            // A single listener handles every request made through this factory; each callback
            // checks mView for null because the view may be detached by then.
            mAdFactory.setAdView(new IAdView() {
                @Override
                public void startRequestAd(int requestCode, SdkInfo baseSdkInfo, int adPos) {
                }

                @Override
                public void adSuccess(SdkInfo baseSdkInfo, int requestCode, long costTime, final List<YoYoAd> adList) {
                    Log.d(TAG, "adSuccess requestCode = "+requestCode+", mRequestCode = "+mRequestCode+" , adList = "+adList);
                    // A non-empty list is reported as a success together with its size; a null or
                    // empty list goes to the view and the report as a failure with a fixed
                    // message.
                    if (adList != null && adList.size() > 0) {
                        if(mView!=null) mView.loadAd(true, adList, null);
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, true, "", mAdPos, baseSdkInfo, null, false, "mz_report_native_ad_request", adList.size());
                    }else{
                        if(mView!=null)  mView.loadAd(false, null, "ad list is null");
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, false, "ad list is null", mAdPos, baseSdkInfo, null, true, "mz_report_native_ad_request");
                    }
                }

                @Override
                public void onAdClick(SdkInfo baseSdkInfo, int requestCode, long costTime, View view) {
                    Log.d(TAG, "onAdClick");
                    if (mView != null) mView.onAdClick();
                    // The click report takes its version and source from the SDK info and always
                    // uses "0" for the fourth argument.
                    ReportCardUtils.adClickReport(mAdPos, baseSdkInfo.getSdkVersion(), baseSdkInfo.getSource(), 0+"", "mz_report_native_ad_click");
                }

                @Override
                public void adFail(SdkInfo baseSdkInfo, int requestCode, long costTime, String errMsg) {
                    Log.d(TAG, "adFail err = " + errMsg);
                    ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, false, errMsg, mAdPos, baseSdkInfo, null, true, "mz_report_native_ad_request");
                    if(mView!=null) mView.loadAd(false, null, errMsg);
                }

                @Override
                public void adShow(SdkInfo baseSdkInfo, int requestCode, long costTime) {
                    Log.d(TAG, "adShow info = " + baseSdkInfo + ", requestCode = " + requestCode);
                    //避免一次请求结束 重复上报
                    if (baseSdkInfo == null || !ReportCardUtils.isReport("ad_show_" + baseSdkInfo.hashCode()) ) {
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.SHOWING, true, "", mAdPos, baseSdkInfo, null, false, "mz_report_native_ad_show");
                    }
                }
            });
        }
    }


    @Override
    public void requestAd(int adPos, int requestCode, int adNum){
        // With no factory, for example after destroy, nothing is recorded, reported or requested.
        if(mAdFactory!=null){
            // The fields are set before the start report and the request so that the callbacks for
            // this request read this position.
            mAdPos = adPos;
            mRequestCode = requestCode;
            Log.d(TAG, "requestAd adPos = " + adPos + ", adNum = " + adNum + ", requestCode = " + mRequestCode);
            ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_START, false, "", mAdPos, null, null, false, "mz_report_native_ad_request");
            mAdFactory.getExpressAd(adPos,mRequestCode, adNum, -1);
        }
    }

    @Override
    public void destroy() {
        // The factory is nulled after being destroyed so that later requestAd calls do nothing.
        if (mAdFactory != null) {
            mAdFactory.destroy();
            mAdFactory = null;
        }
        detachView();
    }
}
