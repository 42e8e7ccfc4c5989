/*
 * Response wrapper holding a TabListBean under the JSON key "resp_data", which matches the field
 * name.
 */
package com.meizu.flyme.wallet.card.bean;

import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;

public class TabListResp extends BaseBean implements Serializable {
    private TabListBean resp_data;

    public TabListBean getResp_data() {
        return resp_data;
    }

    public void setResp_data(TabListBean resp_data) {
        this.resp_data = resp_data;
    }
}
