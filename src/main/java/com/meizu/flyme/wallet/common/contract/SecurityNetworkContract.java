/*
 * Declares the network security check screen. The presenter starts download and upload speed tests
 * and reads cached test and speed data. The view receives loading, no-data and error states,
 * start, progress and cancel events for each test, and the cached results. All presenter methods
 * return void, so every result reaches the view through these callbacks.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.InternetSpeedBean;
import com.meizu.flyme.wallet.card.bean.InternetTestBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * @describe 网络安全检查页面接口契约
 */
public interface SecurityNetworkContract {
    interface View extends BaseView {
        /**
         * 展示加载状态
         */
        void onShowLoading();

        /**
         * 展示无数据状态
         */
        void onShowNoData();

        /**
         * 网络请求失败
         *
         * @param errorMsg
         */
        void onShowNetError(String errorMsg);

        /**
         * 开始下载测试
         */
        void onDownLoadStart();

        /**
         * 下载测试进度
         *
         * @param progress
         */
        void onDownloadProgress(Long progress);


        /**
         * 取消下载
         */
        void onDownLoadCancel();


        /**
         * 开始上传测试
         */
        void onUploadStart();


        /**
         * 上传测试进度
         *
         * @param progress
         */
        void onUploadProgress(Long progress);


        /**
         * 取消上传
         */
        void onUploadCancel();

        /**
         * 从本地获取测试数据成功
         *
         * @param testBean
         */
        void fetchLocalTestDataSuccess(InternetTestBean testBean);

        /**
         * 从本地读取测试网速数据成功
         *
         * @param speedBeans
         */
        void fetchLocalSpeedBeanSuccess(List<InternetSpeedBean.SpeedBean> speedBeans);

    }

    interface Presenter {

        /**
         * Download events reach the view as onDownLoadStart, onDownloadProgress and
         * onDownLoadCancel. Progress is a boxed Long.
         */
        void startDownloadTest();

        void startUploadTest();

        void fetchLocalTestData();


        /**
         * Speed entries come back as a list of InternetSpeedBean.SpeedBean through
         * fetchLocalSpeedBeanSuccess.
         */
        void fetchLocalSpeedBean();

    }

}
