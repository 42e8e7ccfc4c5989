/*
 * Supplies share configuration and share buttons to the view. getShareConfig shows a cached
 * "cache_share" config at once when present and always calls getOnlineShareConfig. The online
 * result reaches the view only if nothing came from the cache, and a successful response
 * overwrites the cache. Both showShareWindow overloads build the same five-button list: one
 * returns it, the other wraps it in a share popup that is created lazily and shown at the center.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.ShareConfigContract;
import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.module.ShareConfig;
import com.meizu.flyme.wallet.ui.popup.CustomShareWindow;
import com.meizu.flyme.wallet.util.ACache;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConfigPresenter extends BasePresenter<ShareConfigContract.View> implements ShareConfigContract.Presenter {


    /**
     * Button list filled lazily and shared by both showShareWindow overloads.
     */
    private List<ShareBtnBean> mShareList;
    /**
     * Created on the first popup request and reused afterwards; later calls only show it again.
     */
    private CustomShareWindow mCustomShareWindow;
    private final ACache mACache;

    public ConfigPresenter(Context context, ShareConfigContract.View view) {
        super(context, view);
        mACache = ACache.get(mContext);
    }

    @Override
    public void getShareConfig() {

        // False means the cached config is already on screen, so the online refresh only updates
        // the cache.
        boolean request = false;
        Object object = mACache.getAsObject("cache_share");
        if (object != null && object instanceof ShareConfig.RespDataBean) {
            ShareConfig.RespDataBean shareConfigBean = (ShareConfig.RespDataBean) object;
            mView.getShareConfigResult(true, shareConfigBean, "");
        } else {
            request = true;
        }

        // Runs whether or not the cache hit, keeping the stored config fresh for the next call.
        getOnlineShareConfig(request);
    }

    @Override
    public void getBaseConfig() {

    }

    @SuppressLint("CheckResult")
    public void getOnlineShareConfig(boolean request) {
        StringBuilder build = getDefaultBuild(mContext);

        RetrofitFactory.getRetrofit().create(Api.class).getShareConfig(getKey(build))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(shareConfig -> {

                    // Status "1000" with non-null data counts as success. The cache is written
                    // before the view is told. Unlike the ad flow, a failed status leaves the old
                    // cache in place.
                    if (shareConfig != null && shareConfig.getResp_status().equals("1000") && shareConfig.getResp_data() != null) {

                        mACache.put("cache_share", shareConfig.getResp_data());
                        if (request) {

                            mView.getShareConfigResult(true, shareConfig.getResp_data(), "");

                        }

                    } else {
                        if (request) {
                            mView.getShareConfigResult(false, null, shareConfig.getResp_info());

                        }

                    }

                }, throwable -> {
                    if (request) {
                        // Errors reach the view only when no cached config was shown, as a fixed
                        // no-network message.
                        mView.getShareConfigResult(false, null, "无网络，请稍后再试");
                    }

                });
    }

    public List<ShareBtnBean> showShareWindow() {
        // Builds the list only when ListUtils reports it empty; otherwise the existing instance is
        // returned unchanged.
        if (ListUtils.isEmpty(mShareList)) {
            mShareList = new ArrayList<>();
            DZUtils.addShareBtn(mShareList, ShareBtnBean.SHARE_MEDIA.WEIXIN, ShareBtnBean.SHARE_MEDIA.WEIXIN_CIRCLE, ShareBtnBean.SHARE_MEDIA.QQ, ShareBtnBean.SHARE_MEDIA.QZONE, ShareBtnBean.SHARE_MEDIA.COPYURL);
        }

        return mShareList;
    }

    public void showShareWindow(Activity activity, CustomShareWindow.IShareListener shareListener) {
        // The list is recreated only together with the popup, so once the popup exists this
        // overload neither rebuilds the list nor picks up a new activity or listener.
        if (mCustomShareWindow == null) {
            mShareList = new ArrayList<>();
            DZUtils.addShareBtn(mShareList, ShareBtnBean.SHARE_MEDIA.WEIXIN, ShareBtnBean.SHARE_MEDIA.WEIXIN_CIRCLE, ShareBtnBean.SHARE_MEDIA.QQ, ShareBtnBean.SHARE_MEDIA.QZONE, ShareBtnBean.SHARE_MEDIA.COPYURL);
            mCustomShareWindow = new CustomShareWindow(activity, mShareList, shareListener);
        }
        mCustomShareWindow.showAtCenter();
    }

}
