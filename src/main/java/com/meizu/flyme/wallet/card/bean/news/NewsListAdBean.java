/*
 * Holds the news list answer as resp_data, a wrapper whose newsList uses the same item type as
 * NewsListBean, so items from either answer share one shape. Accessors only store and return the
 * fields, with no checks.
 */
package com.meizu.flyme.wallet.card.bean.news;

import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the news list request: the news of one page.
 */
public class NewsListAdBean extends BaseBean {
    private RespDataBean resp_data;

    public RespDataBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(RespDataBean resp_data) {
        this.resp_data = resp_data;
    }

    public static class RespDataBean implements Serializable {
        private List<NewsListBean.RespDataBean> newsList;

        public RespDataBean() {
        }

        public List<NewsListBean.RespDataBean> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsListBean.RespDataBean> newsList) {
            this.newsList = newsList;
        }
    }
}
