/*
 * Declares the contract for loading the anti-fraud configuration: one presenter request and the
 * four view states it can end in, which are loading, data, network error or no data.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.common.base.BaseView;

public interface AntifraudConfigContract {
    interface View extends BaseView {
        /**
         * 展示加载状态
         */
        void onShowLoading();

        /**
         * 展示配置信息
         */
        void onShowConfigData(AntifraudConfigResp.DataBean data);

        /**
         * 配置信息获取失败
         *
         * @param message
         */
        void onShowConfigNetError(String message);

        /**
         * 配置信息无数据展示
         */
        void onShowConfigNoData();

    }

    interface Presenter {
        /**
         * This is the only request here, and it returns void, so its outcome can only reach the
         * view through the callbacks above.
         */
        void getAntifaudConfig();

    }
}
