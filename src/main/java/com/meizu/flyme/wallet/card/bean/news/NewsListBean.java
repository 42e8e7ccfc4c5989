/*
 * Holds one page of news as resp_data, a list of items with id, title, source, read count and
 * image string, all reached through accessors that store and return values with no checks.
 * NewsListAdBean reuses the inner item type for its own list, so both answers yield the same
 * items.
 */
package com.meizu.flyme.wallet.card.bean.news;

import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news items. smallImgs is a JSON object string with img1..img3.
 */
public class NewsListBean extends BaseBean {
    private List<RespDataBean> resp_data;

    public List<RespDataBean> getResp_data() {
        return resp_data;
    }

    public void setResp_data(List<RespDataBean> resp_data) {
        this.resp_data = resp_data;
    }

    public static class RespDataBean implements Serializable {
        private String id;
        private String title;
        private String source;
        /**
         * A count absent from the answer stays at the int default of 0.
         */
        private int readCnt;
        /**
         * Kept as the raw string; reading the images out of it is left to whoever consumes the
         * item.
         */
        private String smallImgs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getReadCnt() {
            return readCnt;
        }

        public void setReadCnt(int readCnt) {
            this.readCnt = readCnt;
        }

        public String getSmallImgs() {
            return smallImgs;
        }

        public void setSmallImgs(String smallImgs) {
            this.smallImgs = smallImgs;
        }
    }
}
