package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.SwithchAdBean;

/**
 * @describe 开关接口契约类
 */
public interface AdContract {
    /**
     * Success and failure both arrive through showCustomizeAd and are told apart by isSuccess, not
     * by separate methods.
     */
    interface View extends BaseView {

        /**
         * 展示定制化广告
         *
         * @param isSuccess 是否获取成功
         * @param data      广告信息
         * @param msg       错误信息
         */
        void showCustomizeAd(boolean isSuccess, SwithchAdBean.RespDataBean.ActiveBannerConfigBean data, String msg);
    }

    interface Presenter {
        /**
         * 获取定制化广告信息
         *
         * @param position
         */
        void getCustomizeAd(int position);
    }

    interface Model {

    }
}
