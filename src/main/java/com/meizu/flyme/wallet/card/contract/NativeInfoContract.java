/*
 * Presenter and view for a news feed that mixes ads in with the articles. The view gets the mixed
 * feed as a List<Object>, so news items and ads share one list. It has separate callbacks for
 * failure, for no data, and for a typed list of the news items alone. The presenter method
 * getCardBeans returns a Vector of cards.
 */
package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.common.base.BaseView;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;
import java.util.Vector;

/**
 * 信息流 contract
 */

public interface NativeInfoContract {

    interface View extends BaseView {

        void getInfoFlowSuccess(List<Object> list);

        void getInfoFlowFail();

        void getInfoFlowNoData();

        void getOriginalInfoFlowSuccess(List<NewsListBean.RespDataBean> list);
    }

    interface Presenter {

        Vector<CardBaseBean> getCardBeans(List<Object> listAd, int newsPosition, int size);

        /**
         * isRefresh, pageIndex and newsPosition carry the same paging state that the fragments
         * keep for their own requests.
         */
        void addAdIntoInfoFlow(List<YoYoAd> listAd, List<NewsListBean.RespDataBean> newsList, boolean isRefresh, boolean isNewAd, int pageIndex, int newsPosition);

        void getOriginalInfoFlow(String channelId, boolean isRefresh);
    }
}
