/*
 * Data holder pairing a source id with its SDK's app id. BaiduNativeCPUAd finds its app id by
 * matching adSourceId against AdSdkInfo.BAIDU.
 */
package com.vallaria.ad.bean;

/** An ad source (AdSdkInfo's ids) and the app id its SDK is started with. */
public class AdSourceConfigListBean {
    private Long id;
    private int adSourceId;
    private String appId;

    public AdSourceConfigListBean() {
    }

    public AdSourceConfigListBean(Long id, int adSourceId, String appId) {
        this.id = id;
        this.adSourceId = adSourceId;
        this.appId = appId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
