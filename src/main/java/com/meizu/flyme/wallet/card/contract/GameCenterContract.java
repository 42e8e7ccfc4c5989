/*
 * Game-center view and presenter: getConfigInfo starts the configuration load, and the view is
 * then told of success or failure and handed its my-games list, its banner list and its
 * recommendation list.
 */
package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

public interface GameCenterContract {
    interface GameCenterPresenter{
        //获取配置信息
        void getConfigInfo();
    }

    interface GameCenterView extends BaseView{
        //获取配置信息完成
        void getConfigInfoComplete();

        //获取配置信息失败
        void getConfigInfoFail();

        //获取我的游戏
        void getMyGames(List<CardGameBean> myGames);

        void getGameBanner(List<GameConfigBean> adverts);

        void getGameRecommend(List<GameConfigBean> recommend);


    }

}
