/*
 * Declares the security scan screen. It covers loading cached scan data by type and auth token,
 * listing installed apps against a blacklist, and producing scan results from the anti-fraud
 * configuration data.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;
import java.util.Vector;

public interface SecurityScanContract {

    interface Presenter {


        /**
         * 获取本地扫描数据
         *
         * @param type
         * @param authToken
         */
        void getLocalScanData(int type, String authToken);

        /**
         * 获取应用列表
         *
         * @param blackList
         */
        void getInstalledAppList(List<AppBlackBean> blackList);

        /**
         * 获取扫描数据
         *
         * @param type
         */
        void getScanResult(AntifraudConfigResp.DataBean data ,int type);

    }

    interface View extends BaseView {

        /**
         * This is the callback that answers getLocalScanData.
         */
        void getLocalScanDataSuccess(List<CardSecurityScanBean> data);

        void onShowData(List<CardSecurityScanBean> data, boolean isAnimated);

        void onShowLoading();

        void onShowNetError(String msg);

        void onShowNoData();

        /**
         * Results arrive as a Vector, a synchronized list, unlike the plain List used by the other
         * data callbacks.
         */
        void getScanResultSuccess(Vector<CardSecurityScanBean> securityScanBeans);

    }
}
