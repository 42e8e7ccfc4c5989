/*
 * Pairs a paged card-list view with its presenter: loadData asks for one page of a numeric
 * channel, and the view gets the cards through loadDataSuccess or a call to noMoreData.
 */
package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

public interface BaiduInfoContract {

    interface View extends BaseView {

        void loadDataSuccess(List<CardBaseBean> list);

        void noMoreData();

    }

    interface Presenter {
        /**
         *
         * @param pageIndex
         * @param channelId 百度channelId
         * @param newsPosition news的当前位置
         */
        void loadData(int pageIndex, int channelId, int newsPosition);

    }

}
