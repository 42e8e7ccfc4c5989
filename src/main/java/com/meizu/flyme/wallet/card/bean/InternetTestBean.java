/*
 * Holds two lists for the network diagnosis card: items already checked go in internetResult, and
 * items still waiting to be diagnosed go in internetTestData. Both start as null, and each setter
 * replaces its whole list.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * 网络诊断卡片bean
 */
public class InternetTestBean {

    private List<CardInternetBean> internetResult; //已检测

    private List<CardInternetBean> internetTestData;//初始化待诊断项目

    public List<CardInternetBean> getInternetResult() {
        return internetResult;
    }

    public void setInternetResult(List<CardInternetBean> internetResult) {
        this.internetResult = internetResult;
    }

    public List<CardInternetBean> getInternetTestData() {
        return internetTestData;
    }

    public void setInternetTestData(List<CardInternetBean> internetTestData) {
        this.internetTestData = internetTestData;
    }
}
