/*
 * Models a configuration response: BaseBean plus a resp_data holding a nested RespDataBean.
 * RespDataBean carries ten string settings: a reopen time, two timeouts, two share app ids, two
 * storage access values and three key strings. All ten are set at once by its single constructor
 * and can be changed through setters. Several accessor names differ from the fields behind them,
 * so a rename must keep each pair matched by hand.
 */
package com.meizu.flyme.wallet.module;

import java.io.Serializable;

public class BaseConfig extends BaseBean {


    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(RespDataBean respdata) {
        this.resp_data = respdata;
    }

    /**
     * Serializable with a fixed serialVersionUID; changing that constant makes earlier serialized
     * instances unreadable, and keeping it means field changes must stay compatible with them.
     */
    public static class RespDataBean implements Serializable{
        private static final long serialVersionUID = -8298176215460559494L;
        /**
         * reopenTime and both timeouts are strings, so any numeric use needs parsing by the
         * reader, which can fail on non-numeric text.
         */
        private String reopenTime;
        private String totalTimeout;//广告

        private String initTimeout;//广告超时时间

        /**
         * Parameters come in a different order from the field declarations, ending with smyPub,
         * partnersPub and partnersPri, so positional callers must follow this list, not the field
         * order. No no-argument constructor exists.
         */
        public RespDataBean(String reopenTime, String totaltimeout, String inittimeout, String shareWxAppid, String shareQqAppid, String ossAccessId, String ossAccessSec, String smyPub, String partnersPub, String partnersPri) {
            this.reopenTime = reopenTime;
            this.totalTimeout = totaltimeout;
            this.initTimeout = inittimeout;
            this.shareWxAppid = shareWxAppid;
            this.shareQqAppid = shareQqAppid;
            this.ossAccessId = ossAccessId;
            this.ossAccessSec = ossAccessSec;
            this.smyPub = smyPub;
            this.partnersPub = partnersPub;
            this.partnersPri = partnersPri;
        }

        /**
         * Named getTotaltimeout but reads totalTimeout; the init timeout accessors do the same
         * with initTimeout.
         */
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

        /**
         * Key-named accessors such as getOssAccessKeyId and getPartnersPrivateKey read the
         * shorter-named fields ossAccessId, partnersPri and their neighbours.
         */
        public String getOssAccessKeyId() {
            return ossAccessId;
        }

        public void setOssAccessKeyId(String ossAccessId) {
            this.ossAccessId = ossAccessId;
        }

        public String getOssAccessKeySecret() {
            return ossAccessSec;
        }

        public void setOssAccessKeySecret(String ossAccessSec) {
            this.ossAccessSec = ossAccessSec;
        }

        public String getSmyPublicKey() {
            return smyPub;
        }

        public void setSmyPublicKey(String smyPub) {
            this.smyPub = smyPub;
        }

        public String getPartnersPublicKey() {
            return partnersPub;
        }

        public void setPartnersPublicKey(String partnersPub) {
            this.partnersPub = partnersPub;
        }

        public String getPartnersPrivateKey() {
            return partnersPri;
        }

        public void setPartnersPrivateKey(String partnersPri) {
            this.partnersPri = partnersPri;
        }

        private String shareWxAppid;//微信分享的appid
        private String shareQqAppid;//QQ分享的appid

        private String ossAccessId;
        private String ossAccessSec;
        private String smyPub;

        private String partnersPub;

        private String partnersPri;


        public String getReopenTime() {
            return reopenTime;
        }

        public void setReopenTime(String reopenTime) {
            this.reopenTime = reopenTime;
        }

        /**
         * Renders all ten fields under their field names, not the accessor names.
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

        /**
         * Static, and returns the same constant whatever the instance.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
    }
}
