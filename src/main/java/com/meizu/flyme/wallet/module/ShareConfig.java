/*
 * Share config answer: BaseBean's status strings plus a nested RespDataBean, which holds the
 * link's title, description, thumbnail URL and page URL.
 */
package com.meizu.flyme.wallet.module;

import java.io.Serializable;

/**
 * Answer of the share config request: what a shared link shows.
 */
public class ShareConfig extends BaseBean {
    /**
     * Declared directly instead of through Response<RespDataBean>, so the payload has a concrete
     * type and no generic type token is needed to parse it.
     */
    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(RespDataBean resp_data) {
        this.resp_data = resp_data;
    }

    /**
     * Static nested, so it can be created without an outer ShareConfig; it is Serializable like
     * BaseBean, so the whole answer can be serialized.
     */
    public static class RespDataBean implements Serializable {
        private String title;
        private String description;
        private String thumbUrl;
        /**
         * The page the shared link opens.
         */
        private String webpageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }
    }
}
