/*
 * Declares how feed tabs are fetched by type, and the four view states a request can end in:
 * loading, a list of tabs, network error or no data.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

public interface FeedTabContract {
    interface View extends BaseView {
        /**
         * 加载展示状态
         */
        void onShowLoading();

        /**
         * 展示数据
         *
         * @param data
         */
        void onShowData(List<FeedTabBean> data);

        /**
         * 接口加载失败
         *
         * @param msg
         */
        void onShowNetError(String msg);

        /**
         * 展示无数据状态
         */
        void onShowNoData();
    }

    interface Presenter {
        /**
         * The type argument is a plain int, and no allowed values are declared here.
         */
        void getFeedTab(int type);

    }
}
