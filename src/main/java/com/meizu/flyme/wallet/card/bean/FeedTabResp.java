/*
 * Wraps the feed tab response: the common fields come from BaseBean, and the tab list sits in
 * resp_data, which stays null if the response carries none.
 */
package com.meizu.flyme.wallet.card.bean;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 *  动态FeedTab 响应
 */
public class FeedTabResp extends BaseBean implements Serializable {
    private List<FeedTabBean> resp_data;

    public List<FeedTabBean> getResp_data() {
        return resp_data;
    }

    public void setResp_data(List<FeedTabBean> resp_data) {
        this.resp_data = resp_data;
    }
}
