/*
 * A Serializable holder for ten string settings, including timeouts, share app ids, storage access
 * values, key strings and a reopen time. Some getter and setter names differ from the field names:
 * getOssAccessKeyId reads ossAccessId, getSmyPublicKey reads smyPub and getPartnersPrivateKey
 * reads partnersPri. No field is parsed or checked here; every value stays the string it was
 * given.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

public class SystemConfigBean implements Serializable {

    private String totalTimeout;
    private String initTimeout;
    private String shareWxAppid;//微信appid
    private String shareQqAppid;
    private String ossAccessId;

    private String ossAccessSec;
    private String smyPub;
    private String reopenTime;
    private String partnersPub;
    private String partnersPri;

    /**
     * Parameter order differs from field order: reopenTime comes first, and the lower-case timeout
     * names map onto totalTimeout and initTimeout.
     */
    public SystemConfigBean(String reopenTime, String totaltimeout, String inittimeout, String shareWxAppid, String shareQqAppid, String ossAccessKeyId, String ossAccessKeySecret, String smyPublicKey, String partnersPublicKey, String partnersPrivateKey) {
        this.reopenTime = reopenTime;
        this.totalTimeout = totaltimeout;
        this.initTimeout = inittimeout;
        this.shareWxAppid = shareWxAppid;
        this.shareQqAppid = shareQqAppid;
        this.ossAccessId = ossAccessKeyId;
        this.ossAccessSec = ossAccessKeySecret;
        this.smyPub = smyPublicKey;
        this.partnersPub = partnersPublicKey;
        this.partnersPri = partnersPrivateKey;
    }

    public String getTotaltimeout() {
        return totalTimeout;
    }

    public void setTotaltimeout(String totaltimeout) {
        this.totalTimeout = totaltimeout;
    }

    public String getInittimeout() {
        return initTimeout;
    }

    public void setInittimeout(String inittimeout) {
        this.initTimeout = inittimeout;
    }

    public String getShareWxAppid() {
        return shareWxAppid;
    }

    public void setShareWxAppid(String shareWxAppid) {
        this.shareWxAppid = shareWxAppid;
    }

    public String getShareQqAppid() {
        return shareQqAppid;
    }

    public void setShareQqAppid(String shareQqAppid) {
        this.shareQqAppid = shareQqAppid;
    }

    public String getOssAccessKeyId() {
        return ossAccessId;
    }

    public void setOssAccessKeyId(String ossAccessKeyId) {
        this.ossAccessId = ossAccessKeyId;
    }

    public String getOssAccessKeySecret() {
        return ossAccessSec;
    }

    public void setOssAccessKeySecret(String ossAccessKeySecret) {
        this.ossAccessSec = ossAccessKeySecret;
    }

    public String getSmyPublicKey() {
        return smyPub;
    }

    public void setSmyPublicKey(String smyPublicKey) {
        this.smyPub = smyPublicKey;
    }

    public String getPartnersPublicKey() {
        return partnersPub;
    }

    public void setPartnersPublicKey(String partnersPublicKey) {
        this.partnersPub = partnersPublicKey;
    }

    public String getPartnersPrivateKey() {
        return partnersPri;
    }

    public void setPartnersPrivateKey(String partnersPrivateKey) {
        this.partnersPri = partnersPrivateKey;
    }

    public String getReopenTime() {
        return reopenTime;
    }

    public void setReopenTime(String reopenTime) {
        this.reopenTime = reopenTime;
    }

    /**
     * Labels the output "RespDataBean" and lists all ten fields by their short field names,
     * starting with reopenTime.
     */
    @Override
    public String toString() {
        return "RespDataBean{" +
                "reopenTime='" + reopenTime + '\'' +
                ", totalTimeout='" + totalTimeout + '\'' +
                ", initTimeout='" + initTimeout + '\'' +
                ", shareWxAppid='" + shareWxAppid + '\'' +
                ", shareQqAppid='" + shareQqAppid + '\'' +
                ", ossAccessId='" + ossAccessId + '\'' +
                ", ossAccessSec='" + ossAccessSec + '\'' +
                ", smyPub='" + smyPub + '\'' +
                ", partnersPub='" + partnersPub + '\'' +
                ", partnersPri='" + partnersPri + '\'' +
                '}';
    }
}
