/*
 * Version check answer in the same shape as ShareConfig: BaseBean's status plus a nested
 * RespDataBean holding the offered version's code, name, download URL and text.
 */
package com.meizu.flyme.wallet.module;

import java.io.Serializable;

/**
 * Answer of the app version request.
 */
public class UpdapteBean extends BaseBean {
    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(RespDataBean resp_data) {
        this.resp_data = resp_data;
    }

    public static class RespDataBean implements Serializable {
        /**
         * A String here, so comparing it with an int version code needs Integer.parseInt, which
         * throws NumberFormatException on non-numeric text.
         */
        private String versionCode;
        private String versionName;
        /**
         * snake_case to match the answer's key, unlike the camelCase fields beside it.
         */
        private String download_url;
        /**
         * Free text from the answer, kept unparsed.
         */
        private String content;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
