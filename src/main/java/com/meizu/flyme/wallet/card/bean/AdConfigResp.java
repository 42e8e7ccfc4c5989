/*
 * Wraps an ad-config response: Gson fills adConfigList from the resp_data array, and the remaining
 * fields come from BaseBean. The list is null when resp_data is absent.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.module.BaseBean;

import java.io.Serializable;
import java.util.List;

public class AdConfigResp extends BaseBean implements Serializable {
    @SerializedName("resp_data")
    private List<AdConfigBean> adConfigList;

    public List<AdConfigBean> getAdConfigList() {
        return adConfigList;
    }

    public void setAdConfigList(List<AdConfigBean> adConfigList) {
        this.adConfigList = adConfigList;
    }
}
