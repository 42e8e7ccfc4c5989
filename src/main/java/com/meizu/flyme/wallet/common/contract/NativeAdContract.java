package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * @describe 原生广告契约类
 */
public interface NativeAdContract {
    interface View extends BaseView {

        /**
         * 加载原生广告结果
         *
         * @param isSuccess
         * @param ad
         * @param msg
         */
        void loadAd(boolean isSuccess, List<YoYoAd> ad, String msg);

        /**
         * 广告点击
         */
        void onAdClick();
    }

    /**
     * requestAd takes a count and loadAd delivers a List, so one request can yield several ads.
     */
    interface Presenter {

        /**
         * 页面销毁
         */
        void destroy();

        /**
         * 请求原生广告
         *
         * @param count
         * @param width
         * @param height
         */
        void requestAd(int count, int width, int height);

    }

    interface Model {

    }
}
