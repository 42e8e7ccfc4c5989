/*
 * Declares requests for the share configuration and a base configuration. Only the share
 * configuration has a matching view callback here.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.ShareConfig;

/**
 * @describe 分享配置接口契约
 */
public interface ShareConfigContract {
    interface View extends BaseView {
        void getShareConfigResult(boolean isSuccess, ShareConfig.RespDataBean data, String msg);
    }

    interface Presenter {

        /**
         * 获取分享配置
         */
        void getShareConfig();

        void getBaseConfig();
    }

    interface Model {

    }
}
