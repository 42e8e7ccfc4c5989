/*
 * Response wrapper whose "resp_data" JSON object is read into a TabInfoBean; BaseBean supplies the
 * rest of the response.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;

public class TabInfoResp extends BaseBean implements Serializable {

    @SerializedName("resp_data")
    private TabInfoBean tabInfoBean;

    public TabInfoBean getTabInfoBean() {
        return tabInfoBean;
    }

    public void setTabInfoBean(TabInfoBean tabInfoBean) {
        this.tabInfoBean = tabInfoBean;
    }
}
