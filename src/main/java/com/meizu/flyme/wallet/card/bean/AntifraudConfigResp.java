/*
 * Holds the anti-fraud configuration response: the resp_data object is parsed into DataBean, which
 * carries three lists for fraud-prevention entries, check settings and blacklisted apps. Getters
 * hand back the stored lists themselves, and a list whose key is missing stays null.
 */
package com.meizu.flyme.wallet.card.bean;

import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;
import java.util.List;

public class AntifraudConfigResp extends BaseBean implements Serializable {

    private DataBean resp_data;

    public DataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(DataBean resp_data) {
        this.resp_data = resp_data;
    }

    /**
     * DataBean is a non-static inner class, so each instance is tied to an enclosing
     * AntifraudConfigResp; creating one in code needs an outer instance, as in resp.new
     * DataBean().
     */
    public class DataBean {

        private List<CardRiskBean> fraudPreventionConfig;
        private List<CheckConfigBean> checkConfig;
        private List<AppBlackBean> appBlackList;

        public List<CardRiskBean> getFraudPreventionConfig() {
            return fraudPreventionConfig;
        }

        public void setFraudPreventionConfig(List<CardRiskBean> fraudPreventionConfig) {
            this.fraudPreventionConfig = fraudPreventionConfig;
        }

        public List<CheckConfigBean> getCheckConfig() {
            return checkConfig;
        }

        public void setCheckConfig(List<CheckConfigBean> checkConfig) {
            this.checkConfig = checkConfig;
        }

        public List<AppBlackBean> getAppBlackList() {
            return appBlackList;
        }

        public void setAppBlackList(List<AppBlackBean> appBlackList) {
            this.appBlackList = appBlackList;
        }
    }
}
