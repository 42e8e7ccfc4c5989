package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseLifeCycleView;

import java.util.List;

/**
 * @describe 智能大资讯，文章列表契约定义
 */
public interface NewsArticleContract {
    /**
     * This view extends BaseLifeCycleView, unlike the other contracts here, which use BaseView.
     */
    interface View extends BaseLifeCycleView {
        /**
         * view展示数据
         *
         * @param feedBeanList
         */
        void showData(List<Object> feedBeanList);


        /**
         * 文章刷新的条数
         * @param refreshNum
         */
        void setRefreshNum(int refreshNum);
    }


    /**
     * doLoadData takes two flags for first load and refresh, and id is passed as a String.
     */
    interface Presenter {
        /**
         * 加载页面数据
         *
         * @param isFirst
         * @param isRefresh
         * @param id
         */
        void doLoadData(boolean isFirst, boolean isRefresh, String id);

    }


    interface Model {


    }
}
