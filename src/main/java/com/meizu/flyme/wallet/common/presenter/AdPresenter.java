/*
 * Shows a customizable banner ad for a position, serving a cached banner config at once when one
 * exists and always refreshing it from the network. getCustomizeAd reads the "cache_ad" entry and
 * tells getOnlineCustomizeAd whether the view still needs an answer. The online step then calls
 * the view only when nothing was shown from the cache. A successful response rewrites the cache, a
 * failed status clears it, and a network error leaves it as it was.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.AdContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.SwithchAdBean;
import com.meizu.flyme.wallet.util.ACache;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdPresenter extends BasePresenter<AdContract.View> implements AdContract.Presenter {

    /**
     * Cache store taken from the context at construction; the cache read and the online refresh
     * share it through the "cache_ad" key.
     */
    private final ACache mACache;

    public AdPresenter(Context context, AdContract.View view) {
        super(context, view);
        mACache = ACache.get(mContext);
    }


    @Override
    public void getCustomizeAd(int positionId) {
        // Stays false when a cached config was already shown, so the online refresh updates the
        // cache without showing the ad a second time.
        boolean request = false;
        Object object = mACache.getAsObject("cache_ad");
        if (object != null && object instanceof SwithchAdBean.RespDataBean.ActiveBannerConfigBean) {
            SwithchAdBean.RespDataBean.ActiveBannerConfigBean activeBannerConfigBean = (SwithchAdBean.RespDataBean.ActiveBannerConfigBean) object;
            mView.showCustomizeAd(true, activeBannerConfigBean, "");
        } else {
            request = true;
        }

        // Called in both branches, so the cache is refreshed on every call, even when a cached
        // banner is already on screen.
        getOnlineCustomizeAd(positionId, request);
    }

    @SuppressLint("CheckResult")
    private void getOnlineCustomizeAd(int positionId, boolean request) {
        StringBuilder build = new StringBuilder();
        build.append("positionId=" + positionId);
        Log.i("openPushAuthority==", "" + build.toString());
        RetrofitFactory.getRetrofit("http://ads.example/").create(Api.class).getCustomizeAd(getKey(build))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {

                    // Success needs status "1000" and non-null data and banner config; anything
                    // else takes the else branch.
                    if (bean != null && bean.getResp_status().equals("1000") && bean.getResp_data() != null && bean.getResp_data().getActiveBannerConfig() != null) {

                        if (request) {

                            mView.showCustomizeAd(true, bean.getResp_data().getActiveBannerConfig(), "");
                        }
                        // cached for one day (seconds)
                        mACache.put("cache_ad", bean.getResp_data().getActiveBannerConfig(), 86400);

                    } else {
                        // With the entry gone, the next getCustomizeAd call finds no cache and
                        // shows whatever the following response brings.
                        mACache.remove("cache_ad");
                        if (request) {
                            mView.showCustomizeAd(false, null, bean.getResp_info());
                        }
                    }

                }, throwable -> {
                    // Errors do not touch the cache, so a banner cached earlier survives a failed
                    // request.
                    if (request) {
                        mView.showCustomizeAd(false, null, "网络繁忙");
                    }
                });
    }
}
