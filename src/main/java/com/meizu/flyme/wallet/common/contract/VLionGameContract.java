package com.meizu.flyme.wallet.common.contract;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * 狮王小游戏广告定义
 */
public interface VLionGameContract {

    interface View extends BaseView {

        /**
         * 原生广告请求失败
         *
         * @param info
         * @param todo
         * @param msg
         */
        void bannerAdFail(SdkInfo info, int todo, String msg);

        /**
         * 原生广告请求成功
         *
         * @param info
         * @param todo
         * @param container
         */

        void bannerAdShow(SdkInfo info, int todo, ViewGroup container);


        /**
         * 原生广告点击
         *
         * @param info
         * @param todo
         */
        void bannerAdClick(SdkInfo info, int todo);

        /**
         * 原生广告关闭
         *
         * @param info
         * @param todo
         */
        void bannerAdDismissed(SdkInfo info, int todo, ViewGroup container);


        /**
         * 开屏页广告准备
         * @param todo
         * @param info
         */
        void splashAdReady(int todo, SdkInfo info);

        /**
         * 开屏页广告准备展示
         *
         * @param todo
         * @param info
         */
        void splashAdReadyShow(int todo, SdkInfo info);

        /**
         * 开屏页倒计时
         */
        void splashAdTick(int todo, SdkInfo info, android.view.View skipView, Long millisUntilFinished);


        /**
         * 开屏页跳过
         *
         * @param todo
         * @param b
         * @param info
         */
        void splashAdDismissed(int todo, boolean b, SdkInfo info);

        /**
         * 开屏页点击
         *
         * @param todo
         * @param info
         */
        void splashAdClick(int todo, SdkInfo info);

        /**
         * 开屏页广告加载失败
         *
         * @param todo
         * @param info
         * @param msg
         */
        void splashAdFail(int todo, SdkInfo info, String msg);

        /**
         * 开屏页广告显示
         *
         * @param todo
         * @param info
         */
        void splashAdShow(int todo, SdkInfo info);

        /**
         * 激励视频广告关闭
         *
         * @param info
         * @param todo
         */
        void rewardVideoAdClose(SdkInfo info, int todo);

        /**
         * 查询激励视频广告异常
         *
         * @param info
         * @param todo
         * @param msg
         */
        void rewardVideoAdFail(SdkInfo info, int todo, String msg);

        /**
         * 激励视频广告完成观看
         *
         * @param info
         * @param todo
         */
        void rewardVideoAdSuccess(SdkInfo info, int todo);


        /**
         * 激励视频广告不喜欢回调
         *
         * @param info
         * @param todo
         * @param selectInfo
         */
        void adDislikeSelected(SdkInfo info, int todo, String selectInfo);


        /**
         * 激励视频广告 服务器验证
         *
         * @param info 广告平台信息
         * @param todo 广告位标识
         * @param args 其他参数
         */
        void adRewardVerify(SdkInfo info, int todo, List<?> args);


        /**
         * 激励视频广告跳过
         *
         * @param info
         * @param todo
         */
        void rewardVideoAdSkip(SdkInfo info, int todo);


        /**
         * 信息流广告展示
         *
         * @param info
         */
        void spotAdShow(SdkInfo info, int todo);


        /**
         * 信息流广告关闭
         *
         * @param acsAdInfo
         */
        void spotAdDismissed(SdkInfo acsAdInfo,int todo);

        /**
         * 信息流广告点击
         *
         * @param info
         */
        void spotAdClick(SdkInfo info, int todo);

        /**
         * 信息流广告预载成功
         *
         * @param info
         * @param todo
         * @param ads
         */
        void spotAdReady(SdkInfo info, int todo, YoYoAd ads);

        /**
         * 信息流广告请求失败
         *
         * @param info
         * @param todo
         * @param msg
         */
        void spotAdFail(SdkInfo info, int todo, String msg);

        /**
         * None of the presenter request methods take an Activity, so getActivity is how the
         * contract hands one over.
         */
        Activity getActivity();
    }

    /**
     * convertUrl returns the rewritten address. The four request methods return nothing, so their
     * outcomes can only reach the caller through the View callbacks.
     */
    interface Presenter {

        /**
         * 转换广告域名
         *
         * @param oldUrl
         */
        String convertUrl(String oldUrl);

        /**
         * 加载开屏广告
         *
         * @param splashContainer
         * @param skipView
         */
        void requestSplashAd(ViewGroup splashContainer, android.view.View skipView);


        /**
         * 激励视频广告
         */
        void requestRewardVideoAd();


        /**
         * 原生广告请求
         *
         * @param container
         */
        void requestBannerAd(ViewGroup container);


        /**
         * 信息流广告
         */
        void requestSpotAd();


    }


    interface Model {
    }
}
