/*
 * Loads the fraud-prevention config list for display, preferring the server and falling back to a
 * JSON copy kept in shared preferences. Offline, getAntifaudConfig goes straight to that stored
 * copy. Online, it shows loading and sends the default parameters AES-encoded. On a "1000"
 * response it sorts the list by its sort field, saves the whole response as JSON and shows it. A
 * bad status and a thrown error both fall back to the stored copy; they differ only in the
 * empty-state callback the view gets, no data versus a network error with the throwable text.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class AntifraudConfigPresenter extends BasePresenter<AntifraudConfigContract.View> implements AntifraudConfigContract.Presenter {

    private final String TAG = AntifraudConfigPresenter.class.getSimpleName();

    public AntifraudConfigPresenter(Context context, AntifraudConfigContract.View view) {
        super(context, view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void getAntifaudConfig() {
        // Offline path: the stored copy is shown only when it holds at least one entry, otherwise
        // the view gets the no-network text, and no loading state is ever started.
        if(!NetWorkUtil.isNetworkConnected(mContext)) {
            AntifraudConfigResp antifraudConfigResp = getConfigForSP();
            if (antifraudConfigResp != null && antifraudConfigResp.getResp_data().getFraudPreventionConfig().size()>0) {
                mView.onShowConfigData(antifraudConfigResp.getResp_data());
            }else {
                mView.onShowConfigNetError(InitApp.getAppContext().getString(R.string.no_network_no_content_tips));
            }
            return;
        }
        mView.onShowLoading();
        StringBuilder build = getDefaultBuild(InitApp.getAppContext());
        String aesString = Aes.encode(build.toString(), "YOUR_KEY");
        RetrofitFactory.getRetrofit().create(Api.class).getAntifraudConfig(aesString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(list -> {

                    // Calling equals on the constant means a null status simply fails the check
                    // and goes to the fallback branch.
                    if (list != null && list.getResp_data() != null && "1000".equals(list.getResp_status()) ) {

                        Log.d(TAG, "getNewsColumn success ");
                        // Sorts in place, ascending by sort value, before caching, so the stored
                        // copy keeps the order that is shown; for example, sort values 3, 1, 2
                        // become 1, 2, 3.
                        Collections.sort(list.getResp_data().getFraudPreventionConfig(), (bean1, bean2) -> bean1.getSort() - bean2.getSort());
                        // The full response is stored rather than only its data, because
                        // getConfigForSP parses the string back as AntifraudConfigResp.
                        SPUtils.setAntifraudConfig(mContext, GsonUtils.toJson(list));
                        mView.onShowConfigData(list.getResp_data());
                    } else {
                        AntifraudConfigResp antifraudConfigResp = getConfigForSP();
                        if (antifraudConfigResp != null && antifraudConfigResp.getResp_data().getFraudPreventionConfig().size()>0) {
                            mView.onShowConfigData(antifraudConfigResp.getResp_data());
                        }else {
                            // Reached when the server answered with a non-success status and the
                            // stored copy is missing or has no entries.
                            mView.onShowConfigNoData();
                        }
                        Log.d(TAG, "getNewsColumn not success ");
                    }

                }, throwable -> {

                    AntifraudConfigResp antifraudConfigResp = getConfigForSP();
                    if (antifraudConfigResp != null && antifraudConfigResp.getResp_data().getFraudPreventionConfig().size()>0) {
                        mView.onShowConfigData(antifraudConfigResp.getResp_data());
                    }else {
                        // Unlike the bad-status branch, a thrown error reaches the view as a
                        // network error carrying the throwable's text.
                        mView.onShowConfigNetError(throwable.toString());
                    }

                    Log.e(TAG, "getNewsColumn throwable = " + throwable);
                });
    }

    /**
     * Returns whatever the JSON helper makes of the stored string; each caller null-checks the
     * result before reading its data.
     */
    private AntifraudConfigResp getConfigForSP() {
        String result = SPUtils.getAntifraudConfig(mContext);
        return GsonUtils.fromJson(result, AntifraudConfigResp.class);
    }
}
