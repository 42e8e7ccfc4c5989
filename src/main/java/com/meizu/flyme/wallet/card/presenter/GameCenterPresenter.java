/*
 * Fills the game center view with banners, recommended games and the user's own games, using the
 * cached config when present and otherwise the config API. Own games are the stored local games
 * filtered to those whose vgid matches a recommended game's landing url, and the filtered list is
 * saved back. The presenter registers with the default EventBus in its constructor and unregisters
 * in detachView; between the two, a local-game event refreshes own games from the stored list
 * without filtering.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.ConfigBean;
import com.meizu.flyme.wallet.card.bean.ConfigResp;
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.contract.GameCenterContract;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GameUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.event.LocalGameNotifyEvent;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameCenterPresenter extends BasePresenter<GameCenterContract.GameCenterView> implements GameCenterContract.GameCenterPresenter {

    public GameCenterPresenter(Context context, GameCenterContract.GameCenterView view) {
        super(context, view);
        // Must stay paired with the unregister in detachView, or the bus keeps a reference to this
        // presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getConfigInfo() {
        ConfigBean configBean = ConfigUtils.getInstance().getConfigBean();
        // The cached path is synchronous and calls getConfigInfoComplete directly after the three
        // lists.
        if (configBean != null) {

            if (mView != null) {
                mView.getGameBanner(configBean.getGameBanners());
                mView.getGameRecommend(configBean.getGameRecommends());
                mView.getMyGames(getLocalGames(configBean.getGameRecommends()));
                mView.getConfigInfoComplete();
            }

        } else {
            // Without a cached config, the default query is turned into a key by getKey and sent
            // to the config API; the request runs on the io scheduler and results arrive on the
            // main thread.
            StringBuilder builder = getDefaultBuild(mContext);
            String key = getKey(builder);
            RetrofitFactory.getRetrofit().create(Api.class).configInfo(key)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ConfigResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept in the base presenter's mDisposable with its other
                            // subscriptions.
                            mDisposable.add(d);
                        }

                        @Override
                        public void onNext(ConfigResp configResp) {
                            // A null response or config is skipped silently, yet onComplete still
                            // fires, so the view can get completion without any data.
                            if (mView != null && configResp != null && configResp.getConfigBean() != null) {
                                mView.getGameBanner(configResp.getConfigBean().getGameBanners());
                                mView.getGameRecommend(configResp.getConfigBean().getGameRecommends());
                                mView.getMyGames(getLocalGames(configResp.getConfigBean().getGameRecommends()));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // In RxJava onError and onComplete exclude each other, so a failed
                            // request calls only getConfigInfoFail.
                            if (mView != null) {
                                mView.getConfigInfoFail();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (mView != null) {
                                mView.getConfigInfoComplete();
                            }
                        }
                    });
        }

    }

    /**
     * Returns null, and saves nothing, when either list is null or empty. Otherwise keeps each
     * local game, in local order, whose vgid equals the vgid of some recommended game's landing
     * url, then saves the result even if empty. Example: local games A and B with only A matching
     * saves and returns [A].
     */
    private List<CardGameBean> getLocalGames(List<GameConfigBean> gameConfigBeanList) {
        List<CardGameBean> localList = GameUtils.getLocalGames();
        if (localList == null || localList.size() == 0 || gameConfigBeanList == null || gameConfigBeanList.size() == 0) {
            return null;
        }
        List<CardGameBean> resultList = new ArrayList<>();
        for (int i = 0; i < localList.size(); i++) {
            CardGameBean gameBean = localList.get(i);
            String vgid = GameUtils.getVgid(gameBean.getClickUrl());
            for (int j = 0; j < gameConfigBeanList.size(); j++) {
                GameConfigBean configBean = gameConfigBeanList.get(j);
                String recommendVgid = GameUtils.getVgid(configBean.getLandingUrl());
                if (TextUtils.equals(vgid, recommendVgid)) {
                    resultList.add(gameBean);
                    // Stopping at the first match adds each local game at most once.
                    break;
                }
            }
        }
        GameUtils.saveLocalGames(resultList);
        return resultList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalGameNotifyEvent(LocalGameNotifyEvent localGameNotifyEvent) {
        if (mView != null) {
            // Reads the stored list as is, without matching it against recommendations.
            mView.getMyGames(GameUtils.getLocalGames());
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistering here balances the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }
}
