/*
 * Loads the feed tab list for a display place, from the server when online and from a per-place
 * JSON copy in shared preferences otherwise. Online, the default parameters plus displayPlace are
 * AES-encoded and sent. The result passes through CustomTransformer, given an empty list as its
 * argument, and a five-second timeout. It is then sorted by its sort field, saved under that
 * display place and shown. Any error, the timeout included, falls back to getFeedTabForSP, which
 * shows the stored list or the no-data state.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.CustomTransformer;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedTabPresenter extends BasePresenter<FeedTabContract.View> implements FeedTabContract.Presenter {

    private final String TAG = FeedTabPresenter.class.getSimpleName();

    public FeedTabPresenter(Context context, FeedTabContract.View view) {
        super(context, view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void getFeedTab(int displayPlace) {
        // Offline, the stored tabs are shown first and the network-error message is sent
        // afterwards, so the view receives both callbacks.
        if(!NetWorkUtil.isNetworkConnected(mContext)) {
            getFeedTabForSP(displayPlace);
            mView.onShowNetError(InitApp.getAppContext().getString(R.string.no_network_no_content_tips));
            return;
        }
        mView.onShowLoading();
        StringBuilder build = getDefaultBuild(InitApp.getAppContext());
        // Appends "&displayPlace=<value>" to the default query before encoding; for example,
        // displayPlace 2 adds "&displayPlace=2".
        build.append("&").append("displayPlace").append("=").append(displayPlace);
        String aesString = Aes.encode(build.toString(), "YOUR_KEY");
        RetrofitFactory.getRetrofit().create(Api.class).getFeedTabList(aesString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new CustomTransformer<List<FeedTabBean>>(new ArrayList<>()))
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(list -> {
                    Log.d(TAG, "getNewsColumn success ");
                    Collections.sort(list, (bean1, bean2) -> bean1.getSort() - bean2.getSort());
                    // The list is saved even when empty, so an empty server answer replaces the
                    // list stored earlier for that place.
                    SPUtils.setFeedTab(mContext, GsonUtils.toJson(list), displayPlace);
                    if (list.size()>0) {
                        mView.onShowData(list);
                    } else {
                        mView.onShowNoData();
                    }
                }, throwable -> {
                    // This path shows only the stored data or no data; no network-error message is
                    // sent.
                    getFeedTabForSP(displayPlace);
                    Log.e(TAG, "getNewsColumn throwable = " + throwable);
                });
    }

    private void getFeedTabForSP(int displayPlace) {
        String result = SPUtils.getFeedTab(mContext, displayPlace);
        // Parses the stored string with a TypeToken so the elements come back as FeedTabBean; a
        // null or empty result is shown as no data.
        List<FeedTabBean> list = (List<FeedTabBean>) GsonUtils.fromJson(result, new TypeToken<List<FeedTabBean>>(){}.getType());
        if (list != null && list.size()>0) {
            mView.onShowData(list);
        } else {
            mView.onShowNoData();
        }
    }
}
