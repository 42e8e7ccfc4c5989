/*
 * Fetches the feed tab list for the view: it builds the default query plus displayPlace 5,
 * encrypts it with Aes into the request key and calls the tab API. The response is observed on the
 * main thread with a ten-second timeout, passed through CustomTransformer given an empty list,
 * tied to the view's lifecycle by bindAutoDispose, sorted by each tab's sort value and handed to
 * getTabsSuccess; any error goes to getTabsFail and the log.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.contract.InfoFlowContract;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.CustomTransformer;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InfoFlowPresenter extends BasePresenter<InfoFlowContract.View>
        implements InfoFlowContract.Presenter {

    private static final String TAG = "InfoFlowPresenter";

    public InfoFlowPresenter(Context context, InfoFlowContract.View view) {
        super(context, view);
    }

    @Override
    public void getTabs() {
        StringBuilder builder = getDefaultBuild(InitApp.getAppContext());
        builder.append("&displayPlace=").append("5");
        String key = Aes.encode(builder.toString(), "YOUR_AES_KEY");
        // mView is used directly for bindAutoDispose, so the view must be attached when getTabs is
        // called.
        RetrofitFactory.getRetrofit().create(Api.class).getFeedTabList(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS)
                .compose(new CustomTransformer<List<FeedTabBean>>(new ArrayList<>()))
                .as(mView.bindAutoDispose())
                .subscribe(tabs -> {
                    // Ascending by sort value; Collections.sort is stable, so tabs with equal
                    // values keep the server order.
                    Collections.sort(tabs, (tab1, tab2) -> tab1.getSort() - tab2.getSort());

                    if (mView != null) {
                        mView.getTabsSuccess(tabs);
                    }
                }, e -> {
                    // A request that takes longer than ten seconds also ends here through the
                    // timeout.
                    if (mView != null) {
                        mView.getTabsFail();
                    }
                    Log.e(TAG, "getTabs throwable = " + e);
                });
    }

}
